package com.bravano.module.modules.movement;

import com.bravano.compat.Compat;
import com.bravano.module.Category;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.MovementUtil;

import net.minecraft.world.phys.Vec3;

/** Walk straight through blocks — no collision while you fly around. */
public class NoClip extends com.bravano.module.Module {
    private final NumberSetting speed = new NumberSetting("Speed", 0.35, 0.10, 2.00, 0.05);
    private final BooleanSetting freeze = new BooleanSetting("HoverWhenStill", true);

    public NoClip() {
        super("NoClip", "Walk straight through blocks.", Category.MOVEMENT);
        addSettings(speed, freeze);
    }

    @Override
    protected void onDisable() {
        // onTick sets both flags every tick, so they must be cleared here or the player stays
        // without collision and gravity.
        if (mc.player == null) return;
        mc.player.noPhysics = false;
        mc.player.setNoGravity(false);
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.options == null) return;
        // While a screen is open the flags stay as the last tick left them.
        if (Compat.screen() != null) return;

        // noPhysics stops collision resolution (you pass through blocks); no-gravity
        // stops the drift down. Together: free flight, controlled by your inputs.
        mc.player.noPhysics = true;
        mc.player.setNoGravity(true);

        Vec3 dir = MovementUtil.inputDirection(mc.player);
        double s = speed.get();
        double y = 0;
        // Holding jump and sneak together cancels out to zero vertical speed.
        if (mc.options.keyJump.isDown())  y += s;
        if (mc.options.keyShift.isDown()) y -= s;

        // Move while there's input; otherwise hover in place (HoverWhenStill)
        // instead of drifting with momentum. Turn it off to coast instead.
        boolean moving = dir != Vec3.ZERO || y != 0;
        // With HoverWhenStill on and no input this writes zero velocity every tick. With it off,
        // velocity is left alone and momentum carries on. Example: Speed 0.35 with only jump held
        // gives (0, 0.35, 0).
        if (moving || freeze.get())
            mc.player.setDeltaMovement(dir.x * s, y, dir.z * s);

        mc.player.fallDistance = 0;
    }
}
