// Stand-in for the v2ray engine's gomobile binding (libv2ray, served by no registry): the
// interface through which the engine writes packets back to the tunnel.
package v2ray;

public interface PacketFlow {
    void writePacket(byte[] data);
}
