package com.bravano.module.modules.combat;

import com.bravano.compat.Compat;
import com.bravano.module.Category;
import com.bravano.setting.NumberSetting;
import com.bravano.util.RotationUtil;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball;
import net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball;
import net.minecraft.world.phys.Vec3;

/**
 * Automatically swats incoming fireballs out of the air by hitting them
 * before they reach the player.
 * Scans for fireball entities within range and hits the nearest one.
 */
public class AntiFireball extends com.bravano.module.Module {
    private final NumberSetting range = new NumberSetting("Range", 8.0, 3.0, 20.0, 1.0);
    private final NumberSetting delay = new NumberSetting("Delay", 2, 0, 20, 1);

    private int cooldown = 0;

    public AntiFireball() {
        super("AntiFireball", "Swats ghast fireballs out of the air before they reach you.", Category.COMBAT);
        addSettings(range, delay);
    }

    @Override
    protected void onEnable() {
        cooldown = 0;
    }

    @Override
    protected void onDisable() {
        cooldown = 0;
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.gameMode == null) return;

        // don't fight through inventory/GUI
        if (Compat.screen() != null) return;

        if (cooldown > 0) {
            cooldown--;
            return;
        }

        Entity fireball = findNearestFireball();
        if (fireball == null) return;

        // aim at the center of the fireball's hitbox
        Vec3 aimAt = fireball.getBoundingBox().getCenter();
        float[] rot = RotationUtil.getRotationsTo(mc.player.getEyePosition(), aimAt);
        mc.player.setYRot(rot[0]);
        mc.player.setXRot(rot[1]);

        mc.gameMode.attack(mc.player, fireball);
        mc.player.swing(InteractionHand.MAIN_HAND);

        cooldown = delay.getInt();
    }

    /** Finds the closest fireball entity within range */
    private Entity findNearestFireball() {
        double rangeSq = range.get() * range.get();
        Entity best = null;
        double bestDist = Double.MAX_VALUE;

        for (Entity e : mc.level.entitiesForRendering()) {
            if (!(e instanceof LargeFireball) && !(e instanceof SmallFireball)) continue;
            if (!e.isAlive()) continue;
            double d = mc.player.distanceToSqr(e);
            if (d > rangeSq || d >= bestDist) continue;
            bestDist = d;
            best = e;
        }
        return best;
    }
}
