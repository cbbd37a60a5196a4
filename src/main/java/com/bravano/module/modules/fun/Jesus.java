package com.bravano.module.modules.fun;

import com.bravano.module.Category;
import com.bravano.setting.BooleanSetting;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/** Walk on water/lava by zeroing fall and holding you at the surface. */
public class Jesus extends com.bravano.module.Module {
    private final BooleanSetting water = new BooleanSetting("Water", true);
    private final BooleanSetting lava = new BooleanSetting("Lava", true);

    public Jesus() {
        super("Jesus", "Walk on top of water and lava.", Category.MOVEMENT);
        addSettings(water, lava);
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null) return;
        if (mc.player.isShiftKeyDown()) return; // let the player sink on purpose

        Vec3 v = mc.player.getDeltaMovement();
        boolean inWater = mc.player.isInWater() && water.get();
        boolean inLava = mc.player.isInLava() && lava.get();

        if (inWater || inLava) {
            // Rise at a constant rate instead of sinking.
            mc.player.setDeltaMovement(v.x, 0.12, v.z);
            // Rising 0.12 per tick lifts the player out of the liquid, after which the surface
            // branch below takes over.
            mc.player.fallDistance = 0;
            return;
        }

        // Standing just above a liquid surface: support ourselves on it.
        BlockPos feet = mc.player.blockPosition();
        // Checks the block under the feet and the feet block itself, covering both standing on and
        // sitting slightly in the surface.
        boolean overLiquid = liquidAt(feet.below()) || liquidAt(feet);
        if (overLiquid) {
            // Only downward motion is cancelled, so upward motion off the surface is kept.
            if (v.y < 0) mc.player.setDeltaMovement(v.x, 0, v.z);
            mc.player.setOnGround(true);
            mc.player.fallDistance = 0;
        }
    }

    /**
     * Empty fluid means no liquid. Lava and water follow their settings, and any other block
     * holding a fluid follows Water.
     */
    private boolean liquidAt(BlockPos pos) {
        if (mc.level.getFluidState(pos).isEmpty()) return false;
        Block b = mc.level.getBlockState(pos).getBlock();
        if (b == Blocks.LAVA) return lava.get();
        if (b == Blocks.WATER) return water.get();
        return water.get();
    }
}
