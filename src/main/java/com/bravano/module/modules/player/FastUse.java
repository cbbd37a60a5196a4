package com.bravano.module.modules.player;

import com.bravano.module.Category;
import com.bravano.module.Module;

/** Removes the small delay between right-click actions (placing / eating). */
public class FastUse extends Module {

    public FastUse() {
        super("FastUse", "Removes the delay between right-click item uses.", Category.PLAYER);
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null) return;
        // Zeroed every tick because each use sets the delay again. The null checks limit this to
        // ticks inside a world.
        mc.rightClickDelay = 0;
    }
}
