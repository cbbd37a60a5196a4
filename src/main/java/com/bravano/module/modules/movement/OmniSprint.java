package com.bravano.module.modules.movement;

import com.bravano.module.Category;
import com.bravano.util.MovementUtil;

/** Sprints in every direction, not only forward. */
public class OmniSprint extends com.bravano.module.Module {
    public OmniSprint() {
        super("OmniSprint", "Sprint in every direction.", Category.MOVEMENT);
    }

    @Override
    public void onTick() {
        if (mc.player == null) return;
        // Any movement input counts, sideways and backwards too; sneaking never sprints.
        if (!MovementUtil.hasMovementInput(mc.player) || mc.player.isShiftKeyDown()) return;
        mc.player.setSprinting(true);
    }
}
