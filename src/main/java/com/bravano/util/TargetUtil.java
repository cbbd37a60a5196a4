package com.bravano.util;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Target acquisition. FOV compares the yaw toward the target with the player's yaw
 * (RotationUtil.angleDiff).
 */
public final class TargetUtil {
    private TargetUtil() {
    }

    /** True for a living entity other than self that matches the category mode. */
    public static boolean matches(Entity e, LocalPlayer self, String mode) {
        // Excludes self, non-living entities and dead entities.
        if (e == self || !(e instanceof LivingEntity) || !e.isAlive()) {
            return false;
        }
        boolean player = e instanceof Player;
        boolean monster = e instanceof Monster;
        switch (mode) {
            case "Players": return player;
            case "Mobs":    return monster;
            // Any other mode matches both. Only Monster instances count as mobs, so passive mobs
            // never match.
            default:        return player || monster;
        }
    }

    /** Nearest match within range regardless of view direction. */
    public static LivingEntity nearest(double maxRange, String mode) {
        // fovDeg 0 turns off the view check.
        return nearestInFov(maxRange, 0.0, mode);
    }

    /** Nearest match within range and, when fovDeg > 0, within that yaw difference of the view. */
    public static LivingEntity nearestInFov(double maxRange, double fovDeg, String mode) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer self = mc.player;
        if (self == null || mc.level == null) {
            return null;
        }
        // Compares squared distances. Range is measured between entity positions, while the view
        // check aims from the eye to the box centre.
        double maxSq = maxRange * maxRange;
        LivingEntity best = null;
        double bestDist = Double.MAX_VALUE;
        Vec3 eye = self.getEyePosition();

        for (Entity e : mc.level.entitiesForRendering()) {
            if (!matches(e, self, mode)) {
                continue;
            }
            double d = self.distanceToSqr(e);
            if (d > maxSq) {
                continue;
            }
            if (fovDeg > 0) {
                float[] wanted = RotationUtil.getRotationsTo(eye, e.getBoundingBox().getCenter());
                // Only yaw enters the check, so pitch is ignored.
                if (RotationUtil.angleDiff(wanted[0], self.getYRot()) > fovDeg) {
                    continue;
                }
            }
            // The comparison is strict, so among equal distances the first entity in iteration
            // order is kept.
            if (d < bestDist) {
                bestDist = d;
                best = (LivingEntity) e;
            }
        }
        return best;
    }
}
