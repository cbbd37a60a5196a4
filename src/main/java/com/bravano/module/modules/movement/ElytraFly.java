package com.bravano.module.modules.movement;

import com.bravano.compat.Compat;
import com.bravano.module.Category;
import com.bravano.setting.NumberSetting;
import com.bravano.util.MovementUtil;

import net.minecraft.world.phys.Vec3;

/** While gliding, the move keys steer freely: jump climbs, sneak sinks, no input hovers. */
public class ElytraFly extends com.bravano.module.Module {
    private final NumberSetting speed = new NumberSetting("Speed", 1.0, 0.1, 4.0, 0.1);
    private final NumberSetting verticalSpeed = new NumberSetting("VerticalSpeed", 0.5, 0.1, 2.0, 0.05);

    public ElytraFly() {
        super("ElytraFly", "Steer elytra flight freely.", Category.MOVEMENT);
        addSettings(speed, verticalSpeed);
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.options == null) return;
        // Only takes over once the elytra is open; take-off stays the game's.
        if (!mc.player.isFallFlying() || Compat.screen() != null) return;

        Vec3 dir = MovementUtil.inputDirection(mc.player);
        double s = speed.get();
        // Holding jump and sneak together cancels out, as does holding neither, which hovers.
        double y = 0;
        if (mc.options.keyJump.isDown()) y += verticalSpeed.get();
        if (mc.options.keyShift.isDown()) y -= verticalSpeed.get();

        // Replaces the glide's motion, so the pitch no longer trades height for speed.
        mc.player.setDeltaMovement(dir.x * s, y, dir.z * s);
        mc.player.fallDistance = 0;
    }
}
