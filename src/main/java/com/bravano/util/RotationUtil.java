/*
 * Static angle helpers for aiming. getRotationsTo turns a vector into yaw and pitch. angleDiff
 * compares two yaws modulo 360. frameTurn moves a player's view a bounded step toward a wanted yaw
 * and pitch each time it is called.
 */
package com.bravano.util;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Yaw/pitch maths in mc's convention: yaw 0 faces +Z (south), 90 faces -X (west); pitch is
 * positive looking down, -90..90.
 */
public final class RotationUtil {
    private RotationUtil() {
    }

    /** {yaw, pitch} that look from {@code from} straight at {@code to}; yaw in -180..180. */
    public static float[] getRotationsTo(Vec3 from, Vec3 to) {
        double dx = to.x - from.x;
        double dy = to.y - from.y;
        double dz = to.z - from.z;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // atan2 measures from +X, and subtracting 90 moves zero to +Z. Straight south (dx 0, dz 1)
        // gives 90 - 90 = 0, and west (dx -1, dz 0) gives 180 - 90 = 90.
        float yaw = Mth.wrapDegrees((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0f);
        // Negated so that a target above (dy positive) gives a negative pitch, which is looking
        // up.
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, horizontal));
        return new float[]{yaw, pitch};
    }

    /** The smallest angle between two yaws, 0..180, whatever turns either has wound up. */
    public static float angleDiff(float a, float b) {
        // Example: 350 and 10 differ by 340, which wraps to -20, so the result is 20.
        return Math.abs(Mth.wrapDegrees(a - b));
    }

    /**
     * One frame of a smooth turn: yaw (and pitch when {@code adjustPitch}) moves toward the
     * wanted angles by at most {@code maxStep} degrees, along the short way round. The yaw keeps
     * its accumulated turns so the view never jumps by 360.
     */
    public static void frameTurn(Player player, float yaw, float pitch, float maxStep, boolean adjustPitch) {
        // Example: at yaw 890 wanting -170, the difference -1060 wraps to 20 and the new yaw is
        // 910, not -170.
        float yawDelta = Mth.clamp(Mth.wrapDegrees(yaw - player.getYRot()), -maxStep, maxStep);
        player.setYRot(player.getYRot() + yawDelta);
        if (adjustPitch) {
            // Pitch is not wrapped because it only spans -90 to 90; the sum is clamped to that
            // range.
            float pitchDelta = Mth.clamp(pitch - player.getXRot(), -maxStep, maxStep);
            player.setXRot(Mth.clamp(player.getXRot() + pitchDelta, -90.0f, 90.0f));
        }
    }
}
