package com.bravano.module.modules.movement;

import com.bravano.compat.Compat;
import com.bravano.module.Category;
import com.bravano.setting.NumberSetting;
import com.bravano.util.KeyUtil;
import com.bravano.util.RotationUtil;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Walks after the nearest player: turns toward them and holds forward until close enough.
 * No pathfinding — it goes straight at them and jumps when it walks into a block.
 */
public class Follow extends com.bravano.module.Module {
    private final NumberSetting range = new NumberSetting("Range", 32, 4, 128, 4);
    private final NumberSetting distance = new NumberSetting("Distance", 3, 1, 10, 0.5);
    /** True while this module holds the forward key, so only our own press is released. */
    private boolean holding;

    public Follow() {
        super("Follow", "Walk after the nearest player.", Category.MOVEMENT);
        addSettings(range, distance);
    }

    @Override
    protected void onDisable() {
        // Without this release the forward key would stay held after the module is turned off.
        release();
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.options == null) return;
        Player target = nearestPlayer();
        if (target == null || Compat.screen() != null) {
            release();
            return;
        }

        // Yaw only, so the view doesn't tip up and down with the target.
        float[] rot = RotationUtil.getRotationsTo(mc.player.getEyePosition(), target.getEyePosition());
        mc.player.setYRot(rot[0]);

        double stop = distance.get();
        boolean far = mc.player.distanceToSqr(target) > stop * stop;
        KeyUtil.set(mc.options.keyUp, far);
        holding = far;
        // Walking into a block stops a walker, so a one-block step is jumped.
        if (far && mc.player.horizontalCollision && mc.player.onGround()) mc.player.jumpFromGround();
    }

    private void release() {
        if (holding && mc.options != null) KeyUtil.release(mc.options.keyUp);
        holding = false;
    }

    private Player nearestPlayer() {
        double maxSq = range.get() * range.get();
        Player best = null;
        double bestSq = Double.MAX_VALUE;
        for (Entity e : mc.level.entitiesForRendering()) {
            if (!(e instanceof Player p) || p == mc.player || !p.isAlive()) continue;
            double d = mc.player.distanceToSqr(p);
            if (d > maxSq || d >= bestSq) continue;
            best = p;
            bestSq = d;
        }
        return best;
    }
}
