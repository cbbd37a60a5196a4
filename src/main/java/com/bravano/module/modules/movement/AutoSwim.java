package com.bravano.module.modules.movement;

import com.bravano.compat.Compat;
import com.bravano.module.Category;
import com.bravano.util.KeyUtil;

/** Swims up in water by holding jump while you are in it. */
public class AutoSwim extends com.bravano.module.Module {
    /** True while this module holds the jump key, so only our own press is released. */
    private boolean holding;

    public AutoSwim() {
        super("AutoSwim", "Swim upward automatically in water.", Category.MOVEMENT);
    }

    @Override
    protected void onDisable() {
        release();
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.options == null) return;
        // Let go behind an open screen and out of water, so jump doesn't stay held on land.
        if (Compat.screen() != null || !mc.player.isInWater()) {
            release();
            return;
        }
        // A jump the user already holds is theirs: not pressed, and not released on leaving the water.
        if (!holding && mc.options.keyJump.isDown()) return;
        // Holding jump in water is how the game swims up.
        KeyUtil.set(mc.options.keyJump, true);
        holding = true;
    }

    private void release() {
        if (holding && mc.options != null) KeyUtil.release(mc.options.keyJump);
        holding = false;
    }
}
