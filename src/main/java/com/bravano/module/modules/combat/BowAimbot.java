package com.bravano.module.modules.combat;

import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.ModeSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.TargetUtil;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

/**
 * Bow aimbot with projectile physics.
 * <p>
 * The arrow is simulated tick by tick with gravity and drag, and the launch
 * pitch is solved by bisection against that simulation, so shots account for
 * the arrow's drop at range.
 */
public class BowAimbot extends Module {

    /** Per-tick downward acceleration applied to the simulated arrow. */
    private static final double GRAVITY = 0.05;
    /** Drag applied to the velocity each tick. */
    private static final double DRAG = 0.99;

    private final ModeSetting targets = new ModeSetting("Targets", "Both", "Mobs", "Players", "Both");
    private final ModeSetting aimPoint = new ModeSetting("AimPoint", "Body", "Body", "Head", "Feet");
    private final NumberSetting range = new NumberSetting("Range", 60.0, 10.0, 120.0, 5.0);
    private final BooleanSetting predict = new BooleanSetting("PredictMovement", true);
    private final BooleanSetting autoShoot = new BooleanSetting("AutoShoot", true);

    private static final int MAX_STEPS = 400;
    private int drawTicks = 0;

    public BowAimbot() {
        super("BowAimbot", "Bow aimbot that solves the real arrow arc.", Category.COMBAT);
        addSettings(targets, aimPoint, range, predict, autoShoot);
    }

    @Override
    protected void onDisable() {
        releaseUse();
        drawTicks = 0;
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.options == null) return;

        Item held = mc.player.getMainHandItem().getItem();
        if (held != Items.BOW && held != Items.CROSSBOW) {
            releaseUse();
            return;
        }

        LivingEntity target = TargetUtil.nearest(range.get(), targets.get());
        if (target == null) {
            releaseUse();
            return;
        }

        Vec3 eye = mc.player.getEyePosition();
        double speed = arrowSpeed(held);
        Vec3 aim = aimPointOf(target);

        // Iterate so the predicted position and the time of flight agree.
        double yaw = 0;
        double pitch = 0;
        double t = 0;
        boolean solved = false;
        for (int i = 0; i < 4; i++) {
            Vec3 pred = predict.get() ? aim.add(target.getDeltaMovement().scale(t)) : aim;
            yaw = yawTo(eye, pred);
            double[] sol = solvePitch(eye, pred, yaw, speed);
            if (sol == null) {
                break;
            }
            pitch = sol[0];
            t = sol[1];
            solved = true;
            mc.player.setYRot((float) yaw);
            mc.player.setXRot((float) Math.max(-90d, Math.min(90d, pitch)));
        }

        if (!solved) return;

        if (autoShoot.get()) {
            handleShooting();
        }
    }

    private double arrowSpeed(Item held) {
        if (held == Items.CROSSBOW) {
            return 3.15;
        }
        int ticks = mc.player.isUsingItem() ? mc.player.getTicksUsingItem() : 0;
        float power = BowItem.getPowerForTime(ticks);
        if (power < 0.1f) {
            power = 1.0f;
        }
        return power * 3.0;
    }

    private Vec3 aimPointOf(LivingEntity target) {
        Vec3 pos = target.position();
        return switch (aimPoint.get()) {
            case "Head" -> pos.add(0, target.getBbHeight() * 0.9, 0);
            case "Feet" -> pos;
            default -> target.getBoundingBox().getCenter();
        };
    }

    /**
     * Bisects the launch pitch against the simulated height error at the
     * target's horizontal distance.
     *
     * @return {pitchDeg, ticks} or null when the target cannot be reached at all.
     */
    private double[] solvePitch(Vec3 from, Vec3 to, double yaw, double speed) {
        double lo = -89, hi = 89;
        double[] best = null;
        for (int i = 0; i < 40; i++) {
            double mid = (lo + hi) / 2;
            double[] impact = simulate(from, to, yaw, mid, speed);
            if (impact == null) {
                hi = mid; // arrow fell short - shoot higher
                continue;
            }
            best = new double[]{mid, impact[1]};
            if (impact[0] > 0) {
                lo = mid;
            } else {
                hi = mid;
            }
        }
        return best;
    }

    /**
     * March the arrow until it passes the horizontal distance to the target,
     * then report the height error {@code height - target.y} at that point.
     */
    private double[] simulate(Vec3 from, Vec3 to, double yaw, double pitch, double speed) {
        double horiz = Math.hypot(to.x - from.x, to.z - from.z);
        Vec3 dir = direction(yaw, pitch);
        Vec3 pos = from;
        Vec3 vel = dir.scale(speed);
        double traveled = 0;

        for (int tick = 1; tick <= MAX_STEPS; tick++) {
            Vec3 next = pos.add(vel);
            double seg = Math.hypot(next.x - pos.x, next.z - pos.z);
            if (traveled + seg >= horiz) {
                double frac = seg <= 1e-9 ? 0 : (horiz - traveled) / seg;
                double y = pos.y + (next.y - pos.y) * frac;
                return new double[]{y - to.y, tick};
            }
            traveled += seg;
            pos = next;
            vel = vel.scale(DRAG).subtract(0, GRAVITY, 0);
            if (pos.y < to.y - 128) {
                return null;
            }
        }
        return null;
    }

    /** Standard entity view vector built from yaw/pitch in degrees. */
    private Vec3 direction(double yaw, double pitch) {
        double y = Math.toRadians(yaw);
        double p = Math.toRadians(pitch);
        double cosP = Math.cos(p);
        return new Vec3(-Math.sin(y) * cosP, -Math.sin(p), Math.cos(y) * cosP);
    }

    private double yawTo(Vec3 from, Vec3 to) {
        return Math.toDegrees(Math.atan2(to.z - from.z, to.x - from.x)) - 90;
    }

    private void handleShooting() {
        if (mc.player.isUsingItem()) {
            drawTicks++;
            // Draw fully (20 ticks) before releasing - a half-pulled arrow flies
            // short and misses at range. A crossbow loads only once charged
            // (25 ticks without Quick Charge); released sooner it stays empty.
            if (drawTicks >= (mc.player.getMainHandItem().is(Items.CROSSBOW) ? 25 : BowItem.MAX_DRAW_DURATION)) {
                releaseUse();
                drawTicks = 0;
            }
        } else {
            mc.options.keyUse.setDown(true);
            drawTicks = 0;
        }
    }

    private void releaseUse() {
        if (mc.options != null) {
            mc.options.keyUse.setDown(false);
        }
    }
}
