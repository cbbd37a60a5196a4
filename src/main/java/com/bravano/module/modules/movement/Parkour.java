package com.bravano.module.modules.movement;

import com.bravano.module.Category;
import com.bravano.setting.NumberSetting;
import com.bravano.util.MovementUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/** Automatically jumps when you reach the edge of a block. */
public class Parkour extends com.bravano.module.Module {
    private final NumberSetting edge = new NumberSetting("Edge", 0.15, 0.05, 0.40, 0.05);

    public Parkour() {
        super("Parkour", "Automatically jumps at the edge of blocks.", Category.MOVEMENT);
        addSettings(edge);
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null) return;
        // Only a walking player on the ground can jump; sneaking already holds the player at
        // edges.
        if (!mc.player.onGround() || mc.player.isShiftKeyDown()) return;
        if (!MovementUtil.hasMovementInput(mc.player)) return;

        Vec3 v = mc.player.getDeltaMovement();
        Vec3 flat = new Vec3(v.x, 0, v.z);
        // Near-zero horizontal speed has no direction to normalise, and the player isn't heading
        // for an edge.
        if (flat.lengthSqr() < 1.0E-6) return;
        flat = flat.normalize();

        // Look a little ahead: if the block under that point is empty, we're at an edge.
        Vec3 ahead = mc.player.position().add(flat.scale(edge.get()));
        // Probing 0.05 below the feet samples the block being stood on rather than the cell at
        // foot level. Example: feet at y 64.0 probe y 63.95, which is block 63.
        BlockPos floorAhead = BlockPos.containing(ahead.x, ahead.y - 0.05, ahead.z);
        // The test uses the collision shape rather than air, so blocks you can't stand on count as
        // an edge.
        if (mc.level.getBlockState(floorAhead).getCollisionShape(mc.level, floorAhead).isEmpty())
            mc.player.jumpFromGround();
    }
}
