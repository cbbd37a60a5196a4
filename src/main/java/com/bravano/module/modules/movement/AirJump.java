package com.bravano.module.modules.movement;

import com.bravano.compat.Compat;
import com.bravano.module.Category;

/** Jump again in mid-air: each fresh press of jump while airborne is a new jump. */
public class AirJump extends com.bravano.module.Module {
    private boolean wasJumpDown;

    public AirJump() {
        super("AirJump", "Jump again in mid-air.", Category.MOVEMENT);
    }

    @Override
    protected void onEnable() {
        // Seeded from the key so a jump key already held when enabling isn't taken as a press.
        wasJumpDown = mc.options != null && mc.options.keyJump.isDown();
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.options == null) return;
        boolean jumpDown = mc.options.keyJump.isDown();
        // Only the tick the key goes down counts, so holding jump gives one air jump, not one
        // per tick. Ground and water jumps are left to the game.
        boolean pressed = jumpDown && !wasJumpDown;
        wasJumpDown = jumpDown;
        if (!pressed || Compat.screen() != null) return;
        if (mc.player.onGround() || mc.player.isInWater() || mc.player.isPassenger()) return;
        mc.player.jumpFromGround();
        // The air jump starts a new fall, so the height already fallen is not counted twice.
        mc.player.fallDistance = 0;
    }
}
