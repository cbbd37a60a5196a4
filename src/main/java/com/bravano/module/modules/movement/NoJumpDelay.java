package com.bravano.module.modules.movement;

import com.bravano.mixin.LivingEntityAccessor;
import com.bravano.module.Category;

/** Removes the short wait the game puts between two jumps while jump is held. */
public class NoJumpDelay extends com.bravano.module.Module {
    public NoJumpDelay() {
        super("NoJumpDelay", "No delay between jumps.", Category.MOVEMENT);
    }

    @Override
    public void onTick() {
        if (mc.player == null) return;
        // Zeroed every tick because each jump sets the delay again. Goes through the accessor
        // because the entity exposes no public setter for it.
        ((LivingEntityAccessor) mc.player).bravano$setNoJumpDelay(0);
    }
}
