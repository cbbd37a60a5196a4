package com.bravano.module.modules.movement;

import com.bravano.compat.Compat;
import com.bravano.module.Category;
import com.bravano.util.MovementUtil;

/** Jumps again the moment you land while you are moving. */
public class Bunnyhop extends com.bravano.module.Module {
    public Bunnyhop() {
        super("Bunnyhop", "Jump on landing while you move.", Category.MOVEMENT);
    }

    @Override
    public void onTick() {
        if (mc.player == null) return;
        if (Compat.screen() != null) return;
        // Standing still or sneaking is left alone, so the hopping stops when you do.
        if (!MovementUtil.hasMovementInput(mc.player) || mc.player.isShiftKeyDown()) return;
        if (!mc.player.onGround() || mc.player.isInWater() || mc.player.isPassenger()) return;
        mc.player.jumpFromGround();
    }
}
