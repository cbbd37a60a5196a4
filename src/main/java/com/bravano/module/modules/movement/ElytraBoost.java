package com.bravano.module.modules.movement;

import com.bravano.compat.Compat;
import com.bravano.module.Category;
import com.bravano.setting.NumberSetting;

import net.minecraft.world.phys.Vec3;

/** Speeds up elytra gliding along where you look while you hold forward. */
public class ElytraBoost extends com.bravano.module.Module {
    private final NumberSetting boost = new NumberSetting("Boost", 0.05, 0.01, 0.30, 0.01);
    private final NumberSetting maxSpeed = new NumberSetting("MaxSpeed", 2.5, 0.5, 5.0, 0.1);

    public ElytraBoost() {
        super("ElytraBoost", "Speeds up elytra gliding.", Category.MOVEMENT);
        addSettings(boost, maxSpeed);
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.options == null) return;
        if (!mc.player.isFallFlying() || Compat.screen() != null) return;
        if (!mc.options.keyUp.isDown()) return;

        // Adds a little speed each tick along the look direction, like a weak firework.
        Vec3 v = mc.player.getDeltaMovement().add(mc.player.getLookAngle().scale(boost.get()));
        double max = maxSpeed.get();
        // Capped so holding forward doesn't grow the speed without end.
        if (v.lengthSqr() > max * max) v = v.normalize().scale(max);
        mc.player.setDeltaMovement(v.x, v.y, v.z);
    }
}
