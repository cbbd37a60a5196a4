package com.bravano.module.modules.movement;

import com.bravano.compat.Compat;
import com.bravano.module.Category;

/** Keeps jumping: jumps again every time you are back on the ground. */
public class AutoJump extends com.bravano.module.Module {
    public AutoJump() {
        super("AutoJump", "Jump continuously.", Category.MOVEMENT);
    }

    @Override
    public void onTick() {
        if (mc.player == null) return;
        // Never push movement while a screen is open.
        if (Compat.screen() != null) return;
        // Water and ladders have their own upward movement; a jump there would do nothing useful.
        if (!mc.player.onGround() || mc.player.isInWater() || mc.player.isPassenger()) return;
        mc.player.jumpFromGround();
    }
}
