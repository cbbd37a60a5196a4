package com.bravano.module.modules.fun;

import com.bravano.compat.Compat;
import com.bravano.module.Category;
import com.bravano.setting.NumberSetting;
import com.bravano.util.MovementUtil;

/** Speeds up your ground movement while you move. */
public class Speed extends com.bravano.module.Module {
    /**
     * 0.2158 blocks per tick × 20 is about 4.3 blocks per second. The default 1.4 gives about 0.30
     * blocks per tick, or 6 blocks per second.
     */
    private static final double WALK_PER_TICK = 0.2158; // ~4.3 blocks/s

    private final NumberSetting multiplier = new NumberSetting("Multiplier", 1.4, 1.0, 3.0, 0.1);

    public Speed() {
        super("Speed", "Move faster on the ground.", Category.MOVEMENT);
        addSettings(multiplier);
    }

    @Override
    public void onTick() {
        // Never push movement while a screen is open.
        if (mc.player == null || Compat.screen() != null) return;
        // Ground only, so airborne motion is left alone.
        if (!mc.player.onGround()) return;
        if (!MovementUtil.hasMovementInput(mc.player)) return;
        MovementUtil.setHorizontalSpeed(mc.player, WALK_PER_TICK * multiplier.get());
    }
}
