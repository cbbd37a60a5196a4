/*
 * Detects the single tick the player leaves the ground by comparing onGround with the value stored
 * on the previous tick. On that tick it replaces velocity with the input direction scaled by Power
 * plus a fixed UpBoost vertical speed. wasOnGround is seeded on enable and cleared on disable so
 * stale state cannot fire a boost.
 */
package com.bravano.module.modules.movement;

import com.bravano.module.Category;
import com.bravano.setting.NumberSetting;
import com.bravano.util.MovementUtil;

import net.minecraft.world.phys.Vec3;

/** Launch a long way forward when you jump. */
public class LongJump extends com.bravano.module.Module {
    private final NumberSetting power = new NumberSetting("Power", 1.6, 1.0, 4.0, 0.1);
    private final NumberSetting upBoost = new NumberSetting("UpBoost", 0.42, 0.2, 1.0, 0.02);

    private boolean wasOnGround = false;

    public LongJump() {
        super("LongJump", "Leap a long way forward when you jump.", Category.MOVEMENT);
        addSettings(power, upBoost);
    }

    @Override
    protected void onEnable() {
        wasOnGround = mc.player != null && mc.player.onGround();
    }

    @Override
    protected void onDisable() {
        wasOnGround = false;
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null) return;
        boolean onGround = mc.player.onGround();
        if (wasOnGround && !onGround) {
            // We just left the ground: boost horizontally along the input direction
            Vec3 dir = MovementUtil.inputDirection(mc.player);
            // With no movement input the direction is near zero, so nothing is changed and an
            // ordinary jump proceeds.
            if (dir.lengthSqr() > 1.0E-6) {
                mc.player.setDeltaMovement(dir.x * power.get(), upBoost.get(), dir.z * power.get());
                mc.player.fallDistance = 0;
            }
        }
        // Runs on every tick that reaches here, including the boost tick, so one takeoff produces
        // only one boost.
        wasOnGround = onGround;
    }
}
