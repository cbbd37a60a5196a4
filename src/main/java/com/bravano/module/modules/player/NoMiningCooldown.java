package com.bravano.module.modules.player;

import com.bravano.module.Category;
import com.bravano.module.Module;

/**
 * Removes the pause between breaking one block and the next.
 * Sets MultiPlayerGameMode.destroyDelay = 0 every tick.
 */
public class NoMiningCooldown extends Module {

    public NoMiningCooldown() {
        super("NoMiningCooldown", "No pause between breaking one block and the next.", Category.PLAYER);
    }

    @Override
    public void onTick() {
        if (mc.gameMode == null) return;
        // Set every tick because each finished break starts the delay again.
        mc.gameMode.destroyDelay = 0;
    }
}
