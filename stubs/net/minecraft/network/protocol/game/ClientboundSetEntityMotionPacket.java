// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket (BravaNo test host): only the members the mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.phys.Vec3;

/** The server sets an entity's motion (knockback, explosions...). */
public record ClientboundSetEntityMotionPacket(int id, Vec3 movement) implements Packet {
}
