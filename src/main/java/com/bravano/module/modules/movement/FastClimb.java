package com.bravano.module.modules.movement;

import com.bravano.module.Category;
import com.bravano.setting.NumberSetting;

import net.minecraft.world.phys.Vec3;

/** Climbs ladders and vines faster than the game's 0.2 blocks per tick. */
public class FastClimb extends com.bravano.module.Module {
    private final NumberSetting speed = new NumberSetting("Speed", 0.4, 0.2, 1.0, 0.05);

    public FastClimb() {
        super("FastClimb", "Climb ladders faster.", Category.MOVEMENT);
        addSettings(speed);
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.options == null) return;
        if (!mc.player.onClimbable() || mc.player.isShiftKeyDown()) return;
        // The game climbs when you walk into the ladder or hold jump; the same triggers apply.
        if (!mc.player.horizontalCollision && !mc.options.keyJump.isDown()) return;
        Vec3 v = mc.player.getDeltaMovement();
        mc.player.setDeltaMovement(v.x, speed.get(), v.z);
    }
}
