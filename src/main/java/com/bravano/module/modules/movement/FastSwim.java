package com.bravano.module.modules.movement;

import com.bravano.compat.Compat;
import com.bravano.module.Category;
import com.bravano.setting.NumberSetting;
import com.bravano.util.MovementUtil;

/** Swims faster by setting the horizontal speed while in water. */
public class FastSwim extends com.bravano.module.Module {
    private final NumberSetting speed = new NumberSetting("Speed", 0.3, 0.1, 1.0, 0.05);

    public FastSwim() {
        super("FastSwim", "Swim faster.", Category.MOVEMENT);
        addSettings(speed);
    }

    @Override
    public void onTick() {
        if (mc.player == null || Compat.screen() != null) return;
        if (!mc.player.isInWater()) return;
        // Vertical speed is kept, so diving and surfacing stay as they are.
        MovementUtil.setHorizontalSpeed(mc.player, speed.get());
    }
}
