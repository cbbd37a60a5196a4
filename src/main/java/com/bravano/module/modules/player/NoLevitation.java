package com.bravano.module.modules.player;

import com.bravano.module.Category;
import com.bravano.module.Module;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.Vec3;

/**
 * Cancels the lift of the Levitation status effect.
 *
 * <p>While the effect is active, the player's vertical velocity is zeroed every tick.</p>
 */
public class NoLevitation extends Module {

    public NoLevitation() {
        super("NoLevitation", "Stops the Levitation effect from lifting you.", Category.PLAYER);
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null) {
            return;
        }
        if (!mc.player.hasEffect(MobEffects.LEVITATION)) {
            return;
        }
        Vec3 v = mc.player.getDeltaMovement();
        // Skips the write when vertical speed is already zero.
        if (v.y == 0.0) {
            return;
        }
        // Removes all vertical motion, falling included, while the effect lasts. Horizontal motion
        // is kept.
        mc.player.setDeltaMovement(v.x, 0.0, v.z);
    }
}
