// Stand-in for the v2ray engine's gomobile binding (libv2ray, served by no registry): no engine
// runs. It takes the config it is started with and the packets it is handed, and routes nothing.
package v2ray;

public class Instance {
    private String config;
    private PacketFlow flow;

    public void start(String config, PacketFlow flow) {
        this.config = config;
        this.flow = flow;
    }

    public void inputPacket(byte[] data) {
    }

    public void stop() {
        config = null;
        flow = null;
    }
}
