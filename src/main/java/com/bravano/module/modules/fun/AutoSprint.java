package com.bravano.module.modules.fun;

import com.bravano.module.Category;

/** Sprints whenever you move forward, without holding the sprint key. */
public class AutoSprint extends com.bravano.module.Module {
    /** The game refuses to sprint at this food level or below. */
    private static final int MIN_FOOD = 6;

    public AutoSprint() {
        super("AutoSprint", "Sprint automatically while moving forward.", Category.MOVEMENT);
    }

    @Override
    public void onTick() {
        if (mc.player == null) return;
        // Forward input only (zza > 0); sneaking and walking into a wall don't sprint.
        if (mc.player.zza <= 0 || mc.player.isShiftKeyDown() || mc.player.horizontalCollision) return;
        if (mc.player.getFoodData().getFoodLevel() <= MIN_FOOD) return;
        mc.player.setSprinting(true);
    }
}
