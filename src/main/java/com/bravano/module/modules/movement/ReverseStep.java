package com.bravano.module.modules.movement;

import com.bravano.module.Category;
import com.bravano.setting.NumberSetting;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Steps you down off ledges instantly instead of floating. */
public class ReverseStep extends com.bravano.module.Module {
    private final NumberSetting maxDrop = new NumberSetting("MaxDrop", 2.0, 1.0, 4.0, 0.5);
    private final NumberSetting speed = new NumberSetting("Speed", 1.0, 0.2, 3.0, 0.1);

    private boolean wasOnGround;

    public ReverseStep() {
        super("ReverseStep", "Snap down off ledges instead of floating.", Category.MOVEMENT);
        addSettings(maxDrop, speed);
    }

    @Override
    protected void onEnable() {
        // Seeded so enabling the module while standing still doesn't count as leaving the ground.
        wasOnGround = mc.player != null && mc.player.onGround();
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null) return;
        boolean onGround = mc.player.onGround();
        // Only act on the tick the player leaves the ground.
        boolean justLeft = wasOnGround && !onGround;
        // Updated before any early return so a skipped tick never leaves a stale value.
        wasOnGround = onGround;
        if (!justLeft) return;
        if (mc.player.isInWater() || mc.player.isFallFlying()
                || mc.player.getAbilities().flying || mc.player.onClimbable() || mc.player.isPassenger()) return;

        Vec3 v = mc.player.getDeltaMovement();
        // Upward speed means a jump, which must not be cut short.
        if (v.y > 0) return; // rising (normal jump) — not stepping off a ledge

        // Only snap down when there is ground within the drop range.
        AABB box = mc.player.getBoundingBox();
        // The probe covers the player's full footprint, from the feet down MaxDrop blocks.
        // Example: MaxDrop 2 with feet at y 64.0 checks y 62.0 to 64.0.
        AABB below = new AABB(box.minX, box.minY - maxDrop.get(), box.minZ,
                box.maxX, box.minY, box.maxZ);
        // Drops deeper than MaxDrop are left to normal falling.
        if (mc.level.noCollision(mc.player, below)) return; // nothing close below

        // Replaces vertical speed rather than adding to it and keeps horizontal speed.
        mc.player.setDeltaMovement(v.x, -speed.get(), v.z);
    }
}
