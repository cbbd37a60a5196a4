// Stand-in for Minecraft's net.minecraft.network.protocol.Packet (BravaNo test host): only the members the mod calls.
package net.minecraft.network.protocol;

/** A network packet. The stand-in has no network: sent packets are kept by the ClientPacketListener. */
public interface Packet {
}
