// Stand-in for Minecraft's net.minecraft.network.protocol.game.ServerboundMovePlayerPacket (BravaNo test host): only the members the mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/** The player's position and/or rotation and ground state, as the client reports them. */
public abstract class ServerboundMovePlayerPacket implements Packet {
    protected final double x;
    protected final double y;
    protected final double z;
    protected final float yRot;
    protected final float xRot;
    protected final boolean onGround;
    protected final boolean hasPos;
    protected final boolean hasRot;

    /**
     * horizontalCollision is dropped here; the game's packet keeps it and sends it with the ground
     * flag.
     */
    protected ServerboundMovePlayerPacket(double x, double y, double z, float yRot, float xRot, boolean onGround,
                                          boolean horizontalCollision, boolean hasPos, boolean hasRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
        this.onGround = onGround;
        this.hasPos = hasPos;
        this.hasRot = hasRot;
    }

    public double getY(double fallback) {
        return hasPos ? y : fallback;
    }

    public float getYRot(float fallback) {
        return hasRot ? yRot : fallback;
    }

    public float getXRot(float fallback) {
        return hasRot ? xRot : fallback;
    }

    public boolean isOnGround() {
        return onGround;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + (hasPos ? "pos " + x + " " + y + " " + z + ", " : "")
                + (hasRot ? "rot " + yRot + " " + xRot + ", " : "") + "onGround " + onGround + "]";
    }

    public static class Pos extends ServerboundMovePlayerPacket {
        public Pos(double x, double y, double z, boolean onGround, boolean horizontalCollision) {
            super(x, y, z, 0f, 0f, onGround, horizontalCollision, true, false);
        }
    }

    public static class Rot extends ServerboundMovePlayerPacket {
        public Rot(float yRot, float xRot, boolean onGround, boolean horizontalCollision) {
            super(0, 0, 0, yRot, xRot, onGround, horizontalCollision, false, true);
        }
    }

    public static class StatusOnly extends ServerboundMovePlayerPacket {
        public StatusOnly(boolean onGround, boolean horizontalCollision) {
            super(0, 0, 0, 0f, 0f, onGround, horizontalCollision, false, false);
        }
    }
}
