package com.bravano.module.modules.combat;

import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.NumberSetting;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.phys.Vec3;

/**
 * Sidesteps arrows flying toward the player. Tracks incoming
 * {@link AbstractArrow}s, extrapolates each arrow's path with simple gravity +
 * drag, and if an arrow is on course to pass within a small radius of the
 * player, applies a gentle perpendicular velocity impulse to dodge it.
 *
 * <p>Gravity is modelled as 0.05/tick and air drag as 0.99 per tick.
 */
public class ArrowDodge extends Module {

    private static final double GRAVITY = 0.05;
    private static final double DRAG = 0.99;
    /** Required close-pass distance squared before we dodge. */
    private static final double HIT_RADIUS_SQR = 1.5 * 1.5;
    /** Required minimum distance squared moved since last tick (stationary arrows shouldn't trigger). */
    private static final double MIN_MOVED_SQR = 0.01;
    /** Max times we step the predicted path forward. */
    private static final int MAX_STEPS = 40;

    private final NumberSetting range = new NumberSetting("Range", 12, 4, 24, 1);
    private final NumberSetting strength = new NumberSetting("Strength", 0.4, 0.1, 1.0, 0.05);

    public ArrowDodge() {
        super("ArrowDodge", "Sidesteps arrows that are about to hit you.", Category.COMBAT);
        addSettings(range, strength);
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null) return;

        Vec3 eyes = mc.player.getEyePosition();
        double rangeSqr = range.get() * range.get();

        double bestTime = Double.MAX_VALUE;
        Vec3 bestClosest = null;
        Vec3 bestDir = null;

        for (Entity e : mc.level.entitiesForRendering()) {
            if (!(e instanceof AbstractArrow arrow)) continue;
            if (!arrow.isAlive()) continue;
            if (arrow.getOwner() == mc.player) continue;
            if (arrow.distanceToSqr(eyes) > rangeSqr) continue;

            Vec3 pos = arrow.position();
            Vec3 prev = new Vec3(arrow.xo, arrow.yo, arrow.zo);
            if (pos.distanceToSqr(prev) < MIN_MOVED_SQR) continue; // embedded / dropped

            Vec3 vel = arrow.getDeltaMovement();
            if (vel.lengthSqr() < 1.0e-6) continue;
            if (vel.dot(eyes.subtract(pos)) <= 0) continue; // not approaching

            // March forward, predicting the closest point on the segment to the
            // player eyes in each step.
            Vec3 curPos = pos;
            Vec3 curVel = vel;
            for (int step = 0; step < MAX_STEPS; step++) {
                Vec3 next = curPos.add(curVel);
                Vec3 segment = curVel;
                double lenSqr = segment.lengthSqr();
                double t = lenSqr < 1.0e-9 ? 0.0 : eyes.subtract(curPos).dot(segment) / lenSqr;
                t = Math.max(0.0, Math.min(1.0, t));
                Vec3 closestPoint = curPos.add(segment.scale(t));
                if (t < 1.0) {
                    // Closest approach lies on this segment: record it if close enough, then stop.
                    double time = step + t;
                    if (closestPoint.distanceToSqr(eyes) < HIT_RADIUS_SQR && time < bestTime) {
                        bestTime = time;
                        bestClosest = closestPoint;
                        bestDir = curVel;
                    }
                    break;
                }
                curPos = next;
                curVel = new Vec3(curVel.x * DRAG, curVel.y * DRAG - GRAVITY, curVel.z * DRAG);
            }
        }

        if (bestClosest == null) return;

        Vec3 dodge = dodgeDirection(eyes, bestClosest, bestDir);
        double s = strength.get();
        Vec3 cur = mc.player.getDeltaMovement();
        mc.player.setDeltaMovement(cur.x + dodge.x * s, cur.y, cur.z + dodge.z * s);
    }

    /**
     * Horizontal dodge direction: perpendicular to the arrow's horizontal path,
     * choosing the side that points away from the predicted closest point.
     */
    private Vec3 dodgeDirection(Vec3 eyes, Vec3 closestPoint, Vec3 arrowVel) {
        Vec3 awayFromClosest = new Vec3(eyes.x - closestPoint.x, 0, eyes.z - closestPoint.z);
        Vec3 horizVel = new Vec3(arrowVel.x, 0, arrowVel.z);
        if (horizVel.lengthSqr() < 1.0e-4) {
            // Degenerate: move away from the closest point, else strafe, else +X as last resort.
            if (awayFromClosest.lengthSqr() > 1.0e-6) return awayFromClosest.normalize();
            Vec3 look = mc.player.getLookAngle();
            Vec3 strafe = new Vec3(-look.z, 0, look.x);
            return strafe.lengthSqr() > 1.0e-6 ? strafe.normalize() : new Vec3(1, 0, 0);
        }
        Vec3 perp = new Vec3(-horizVel.z, 0, horizVel.x).normalize();
        return perp.dot(awayFromClosest) >= 0 ? perp : perp.scale(-1);
    }
}
