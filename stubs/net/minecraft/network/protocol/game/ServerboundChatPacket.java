// Stand-in for Minecraft's net.minecraft.network.protocol.game.ServerboundChatPacket (BravaNo test host): only the members the mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/** A chat message the player sends. */
public record ServerboundChatPacket(String message) implements Packet {
}
