package com.bravano.module.modules.combat;

import com.bravano.module.Category;
import com.bravano.module.modules.player.NoCooldown;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.RenderUtil;
import com.bravano.util.RotationUtil;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.component.KineticWeapon;
import net.minecraft.world.phys.Vec3;

/**
 * Spear charge booster.
 *
 * <p>While the player is already charging a kinetic weapon past its delay, this picks
 * the nearest living entity in range and field of view, turns toward it and sets a
 * strong velocity straight at it, so the charge hit lands at a much higher speed.
 *
 * <p>It does not press use itself: you have to be charging the spear already.
 */
public class SpearDamage extends com.bravano.module.Module {
    /**
     * Speed is in blocks per second and is divided by 20 ticks in onTick. The default 40 gives 2.0
     * blocks per tick.
     */
    private final NumberSetting speed = new NumberSetting("Speed", 40, 8, 100, 2);
    private final NumberSetting range = new NumberSetting("Range", 4.0, 2.0, 6.0, 0.25);
    private final NumberSetting fov = new NumberSetting("FOV", 30, 5, 90, 5);
    private final BooleanSetting aim = new BooleanSetting("AimAtTarget", true);

    private LivingEntity target;
    /**
     * Ticks left before the next boost. It counts down every tick, even while not charging.
     */
    private int cooldown;

    public SpearDamage() {
        super("SpearDamage", "Spear charge hits for massive damage: dashes you into the mob at contact (damage scales with speed).", Category.COMBAT);
        addSettings(speed, range, fov, aim);
    }

    @Override
    public void onTick() {
        // Cleared first so that any early return below also stops onRender from aiming at a stale
        // target.
        target = null;
        if (cooldown > 0) cooldown--;

        KineticWeapon kw = mc.player.getUseItem().get(DataComponents.KINETIC_WEAPON);
        // Both checks are needed: the use item only matters while actually using, and items
        // without the kinetic component are ignored.
        if (!mc.player.isUsingItem() || kw == null) return;

        // Only boost once the weapon's delay has passed.
        if (mc.player.getTicksUsingItem() < kw.delayTicks()) return;

        // Picked before the cooldown check, so onRender keeps aiming at the target during the
        // cooldown.
        target = pick();
        if (target == null || cooldown > 0) return;

        Vec3 eye = mc.player.getEyePosition();
        Vec3 to = target.getBoundingBox().getCenter().subtract(eye);
        // At under 0.01 blocks, the direction to normalize is not meaningful, so no boost is
        // applied.
        if (to.lengthSqr() < 1.0E-4) return;
        Vec3 dir = to.normalize();

        // Charge straight into the target at contact.
        float[] rot = RotationUtil.getRotationsTo(eye, target.getBoundingBox().getCenter());
        // The rotation is set here whatever AimAtTarget says; that setting only gates the
        // per-frame turn in onRender.
        mc.player.setYRot(rot[0]);
        mc.player.setXRot(rot[1]);

        double boost = speed.get() / 20.0; // blocks/tick

        // Vertical speed is the larger of the current and the aimed value. Aiming down never adds
        // downward speed, while aiming up can lift.
        mc.player.setDeltaMovement(dir.x * boost,
            Math.max(mc.player.getDeltaMovement().y, dir.y * boost),
            dir.z * boost);

        // With NoCooldown's spear mode on, wait only one tick instead of the contact cooldown.
        cooldown = NoCooldown.spearHitsOn ? 1 : Math.max(1, kw.contactCooldownTicks());
    }

    @Override
    public void onRender(float partialTick) {
        if (target == null || !aim.get()) return;
        float[] rot = RotationUtil.getRotationsTo(mc.player.getEyePosition(partialTick),
            RenderUtil.lerpBox(target).getCenter());
        // Aims at the interpolated box centre each frame, so the turn follows the target between
        // ticks.
        RotationUtil.frameTurn(mc.player, rot[0], rot[1], 60f, true);
    }

    /** Nearest living entity inside range and field of view. */
    private LivingEntity pick() {
        double r = range.get();
        double maxSq = r * r;
        Vec3 eye = mc.player.getEyePosition();

        LivingEntity best = null;
        double bestD = Double.MAX_VALUE;
        for (Entity e : mc.level.entitiesForRendering()) {
            if (e == mc.player || !(e instanceof LivingEntity le) || !le.isAlive()) continue;
            // Measured to the bounding box surface, not the centre, so a large mob counts once its
            // edge is in range.
            double d = le.getBoundingBox().distanceToSqr(eye);
            // Squared distances are compared, so no square root is needed. Anything no closer than
            // the current best is dropped before the rotation maths.
            if (d > maxSq || d >= bestD) continue;
            float[] rot = RotationUtil.getRotationsTo(eye, le.getBoundingBox().getCenter());
            // Only yaw is compared with FOV; pitch is ignored.
            if (RotationUtil.angleDiff(rot[0], mc.player.getYRot()) > fov.get()) continue;
            bestD = d;
            best = le;
        }
        return best;
    }
}
