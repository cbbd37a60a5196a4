package com.bravano.module.modules.fun;

import com.bravano.module.Category;
import com.bravano.setting.NumberSetting;

import net.minecraft.world.phys.Vec3;

/** Amplifies the upward velocity on the first tick of a jump. */
public class HighJump extends com.bravano.module.Module {
    private final NumberSetting multiplier = new NumberSetting("Multiplier", 2.0, 1.0, 5.0, 0.1);
    private boolean wasOnGround = false;

    public HighJump() {
        super("HighJump", "Jump far higher than normal.", Category.MOVEMENT);
        addSettings(multiplier);
    }

    @Override
    protected void onEnable() { wasOnGround = false; }

    @Override
    public void onTick() {
        if (mc.player == null) return;
        boolean onGround = mc.player.onGround();
        // The y > 0.05 check below excludes walking off an edge, where the player leaves the
        // ground without rising.
        Vec3 v = mc.player.getDeltaMovement();

        // Detect the moment we leave the ground going up, and boost that one launch.
        if (wasOnGround && !onGround && v.y > 0.05) {
            // The default multiplier 2.0 turns the usual 0.42 jump speed into 0.84.
            mc.player.setDeltaMovement(v.x, v.y * multiplier.get(), v.z);
            mc.player.fallDistance = 0;
        }
        // Updated every tick, so only the first airborne tick after leaving the ground can match.
        wasOnGround = onGround;
    }
}
