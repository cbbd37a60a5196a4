package com.bravano.module.modules.movement;

import com.bravano.module.Category;
import com.bravano.setting.NumberSetting;

import net.minecraft.world.phys.Vec3;

/** Falls slowly: the downward speed is capped while you are in the air. */
public class Glide extends com.bravano.module.Module {
    private final NumberSetting fallSpeed = new NumberSetting("FallSpeed", 0.1, 0.02, 0.5, 0.02);

    public Glide() {
        super("Glide", "Fall slowly.", Category.MOVEMENT);
        addSettings(fallSpeed);
    }

    @Override
    public void onTick() {
        if (mc.player == null) return;
        if (mc.player.onGround() || mc.player.isInWater() || mc.player.isFallFlying()
                || mc.player.getAbilities().flying || mc.player.onClimbable() || mc.player.isPassenger()) return;
        Vec3 v = mc.player.getDeltaMovement();
        // Rising and already-slow falls are left alone; only faster falls are slowed down.
        if (v.y >= -fallSpeed.get()) return;
        mc.player.setDeltaMovement(v.x, -fallSpeed.get(), v.z);
        // A glide lands gently, so the height glided down is not counted as a fall.
        mc.player.fallDistance = 0;
    }
}
