/*
 * Each tick while jump is held and no screen is open, sets the player's vertical velocity to Power
 * and keeps horizontal motion, so releasing jump hands control back to normal gravity.
 */
package com.bravano.module.modules.movement;

import com.bravano.compat.Compat;
import com.bravano.module.Category;
import com.bravano.setting.NumberSetting;

import net.minecraft.world.phys.Vec3;

/** Hold jump to keep climbing, let go and you fall again. */
public class Jetpack extends com.bravano.module.Module {
    private final NumberSetting power = new NumberSetting("Power", 0.40, 0.10, 1.50, 0.05);

    public Jetpack() {
        super("Jetpack", "Hold jump to fly upward; let go and you fall.", Category.MOVEMENT);
        addSettings(power);
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.options == null || Compat.screen() != null) return;
        if (!mc.options.keyJump.isDown()) return;
        Vec3 v = mc.player.getDeltaMovement();
        mc.player.setDeltaMovement(v.x, power.get(), v.z);
        // Cleared every climbing tick so the height gained is not counted as a fall when the
        // player later lands.
        mc.player.fallDistance = 0;
    }
}
