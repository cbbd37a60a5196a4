package com.bravano.module.modules.movement;

import com.bravano.module.Category;

import net.minecraft.world.phys.Vec3;

/** Stops a fall into the void by putting you back where you last stood. */
public class AntiVoid extends com.bravano.module.Module {
    /** Where the player last stood on the ground; null until seen. */
    private Vec3 lastSafe;

    public AntiVoid() {
        super("AntiVoid", "Stops you falling into the void.", Category.MOVEMENT);
    }

    @Override
    protected void onEnable() {
        lastSafe = null;
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null) return;
        if (mc.player.onGround()) {
            lastSafe = mc.player.position();
            return;
        }
        // Below the world's bottom there is nothing left to land on; void damage starts further
        // down, so catching the fall here is still in time.
        if (mc.player.getY() >= mc.level.getMinY()) return;
        if (lastSafe != null) {
            mc.player.setPos(lastSafe.x, lastSafe.y, lastSafe.z);
        }
        // With no ground seen since enabling, the fall is only halted where it is.
        mc.player.setDeltaMovement(0, 0, 0);
        mc.player.fallDistance = 0;
    }
}
