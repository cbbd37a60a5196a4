package com.bravano.module.modules.building;

import com.bravano.module.Category;

/**
 * Removes the vanilla right-click cooldown so blocks (and item uses) can be
 * placed back to back while the mouse is held - e.g. for scaffolding or
 * building walls quickly.
 */
public class FastPlace extends com.bravano.module.Module {
    public FastPlace() {
        super("FastPlace", "No delay between block placements.", Category.WORLD);
    }

    @Override
    public void onTick() {
        // rightClickDelay is the gap between placements.
        mc.rightClickDelay = 0;
    }
}
