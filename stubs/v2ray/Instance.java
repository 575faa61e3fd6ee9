// Stand-in for the v2ray engine's gomobile binding (libv2ray, served by no registry): no engine
// runs. It takes the config it is started with and the packets it is handed, and keeps count.
package v2ray;

public class Instance {
    private String config;
    private PacketFlow flow;
    private volatile boolean running;
    private long packets;

    public void start(String config, PacketFlow flow) {
        this.config = config;
        this.flow = flow;
        running = true;
    }

    public void inputPacket(byte[] data) {
        if (running) {
            packets++;
        }
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public String getConfig() {
        return config;
    }

    public long getPackets() {
        return packets;
    }
}
