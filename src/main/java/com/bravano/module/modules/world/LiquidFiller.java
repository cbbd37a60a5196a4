/*
 * Fills nearby liquid source blocks with a block item from the hotbar, at most BlocksPerTick a
 * tick. A tick first makes sure a block item is selected, then walks the sphere offsets nearest
 * first. For each reachable source cell, placeAt clicks the first solid neighbour in SUPPORTS
 * order. The player's own slot selection is restored in a finally block, whatever the loop does.
 */
package com.bravano.module.modules.world;

import com.bravano.compat.Compat;
import com.bravano.module.Category;
import com.bravano.setting.NumberSetting;
import com.bravano.util.BlockScanner;
import com.bravano.util.InventoryUtil;
import com.bravano.util.ReachUtil;
import com.bravano.util.path.Placer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Fills the liquid source blocks around you with your held block, nearest first. Only
 * sources are filled: a flowing liquid dries up by itself once its source is gone.
 */
public class LiquidFiller extends com.bravano.module.Module {
    /**
     * Read with getInt, so it is the whole-block radius of the sphere scanned.
     */
    private final NumberSetting radius = new NumberSetting("Radius", 3.0, 1.0, 5.0, 1.0);
    /**
     * Upper bound on clicks sent per tick; targets that get no click don't use it up.
     */
    private final NumberSetting perTick = new NumberSetting("BlocksPerTick", 2.0, 1.0, 8.0, 1.0);

    /**
     * Neighbours are tried in this order, so a block below the target is the preferred support.
     */
    private static final Direction[] SUPPORTS = {
        Direction.DOWN, Direction.NORTH, Direction.SOUTH,
        Direction.EAST, Direction.WEST, Direction.UP
    };

    public LiquidFiller() {
        super("LiquidFiller", "Fills liquid source blocks around you with your held block.", Category.WORLD);
        addSettings(radius, perTick);
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.gameMode == null) return;
        if (Compat.screen() != null) return;

        Inventory inv = mc.player.getInventory();
        // Taken before selectBlockItem, which may switch slots, so the finally block restores
        // the player's own selection.
        int previousSlot = InventoryUtil.getSelectedSlot(inv);
        // Returning here is before the try, so nothing is restored. That is fine, because
        // selectBlockItem switches nothing when it fails.
        if (!InventoryUtil.selectBlockItem(inv)) return;
        try {
            BlockPos feet = mc.player.blockPosition();
            BlockPos head = feet.above();
            int budget = perTick.getInt();
            int placed = 0;
            // Offsets come nearest first, so with a budget of 2 the two nearest sources that have
            // a support are filled.
            for (Vec3i offset : BlockScanner.sphere(radius.getInt())) {
                // A return inside the try still runs the finally block and restores the slot.
                if (placed >= budget) return;
                BlockPos target = feet.offset(offset);
                // A block can't be placed inside the player, so the feet and head cells are skipped.
                if (target.equals(feet) || target.equals(head)) continue;
                if (!mc.level.getFluidState(target).isSource()) continue;
                // A source out of reach is skipped without touching the budget.
                if (!ReachUtil.canReachBlock(target)) continue;
                // A placement counts once a click is sent; success is not checked.
                if (placeAt(target)) placed++;
            }
        } finally {
            InventoryUtil.setSelectedSlot(inv, previousSlot);
        }
    }

    /**
     * Returns true after the first click and false when all six neighbours are air or replaceable.
     * A source with liquid on every side is therefore left until a neighbour has been filled.
     */
    private boolean placeAt(BlockPos target) {
        for (Direction dir : SUPPORTS) {
            BlockPos neighbor = target.relative(dir);
            BlockState state = mc.level.getBlockState(neighbor);
            // Liquids are replaceable, so a neighbouring liquid is no support either.
            if (state.isAir() || state.canBeReplaced()) continue;
            // Clicks the centre of the neighbour's face toward the target.
            Placer.place(neighbor, dir.getOpposite());
            return true;
        }
        return false;
    }
}
