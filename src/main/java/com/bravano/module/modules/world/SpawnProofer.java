/*
 * Covers spots where block light is 0, up to BlocksPerTick a tick, by clicking the top face of the
 * floor under each spot. A tick selects a block item, walks the sphere offsets nearest first,
 * tests each cell with isSpawnable, and skips spots whose floor is an earlier cover. Covered spots
 * are remembered in a set that is emptied on enable and disable. The player's slot selection is
 * restored in a finally block.
 */
package com.bravano.module.modules.world;

import com.bravano.compat.Compat;
import com.bravano.module.Category;
import com.bravano.setting.NumberSetting;
import com.bravano.util.BlockScanner;
import com.bravano.util.InventoryUtil;
import com.bravano.util.ReachUtil;
import com.bravano.util.path.Placer;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Covers the spots around you that are dark enough for mobs to spawn, placing your held block
 * (a slab, button, carpet or torch does it best) on the floor there. A spot is the one
 * LightOverlay marks: two air cells over a solid floor, with block light 0 in the lower one.
 */
public class SpawnProofer extends com.bravano.module.Module {
    /**
     * Whole-block radius of the sphere of spots checked.
     */
    private final NumberSetting range = new NumberSetting("Range", 4.0, 1.0, 5.0, 1.0);
    private final NumberSetting perTick = new NumberSetting("BlocksPerTick", 1.0, 1.0, 8.0, 1.0);

    /**
     * Spots already covered. A cover is itself a floor under two air cells, so without this
     * every cover would become a new spot and the covers would stack into pillars.
     */
    private final Set<BlockPos> covered = new HashSet<>();

    public SpawnProofer() {
        super("SpawnProofer", "Covers spots dark enough for mobs to spawn with your held block.", Category.WORLD);
        addSettings(range, perTick);
    }

    @Override
    protected void onEnable() {
        // Emptied so covers remembered from an earlier run don't block spots this time.
        covered.clear();
    }

    @Override
    protected void onDisable() {
        covered.clear();
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.gameMode == null) return;
        if (Compat.screen() != null) return;

        Inventory inv = mc.player.getInventory();
        // Taken before selectBlockItem, which may switch slots, so the finally block restores
        // the player's own selection.
        int previousSlot = InventoryUtil.getSelectedSlot(inv);
        if (!InventoryUtil.selectBlockItem(inv)) return;
        try {
            BlockPos feet = mc.player.blockPosition();
            BlockPos head = feet.above();
            int budget = perTick.getInt();
            int placed = 0;
            for (Vec3i offset : BlockScanner.sphere(range.getInt())) {
                // The return runs the finally block, so the slot is still restored.
                if (placed >= budget) return;
                BlockPos spot = feet.offset(offset);
                // A block can't be placed inside the player, so the feet and head cells are skipped.
                if (spot.equals(feet) || spot.equals(head)) continue;
                // This is the cell clicked; the new block lands in spot.
                BlockPos floor = spot.below();
                // The set holds spots, and the floor is checked against it. Example: after a cover
                // at y 64, the spot at y 65 has that cover as its floor and is skipped.
                if (!isSpawnable(spot) || covered.contains(floor)) continue;
                // Reach is tested for the floor, the block actually clicked, not for the spot.
                if (!ReachUtil.canReachBlock(floor)) continue;
                // Clicking the floor's top face puts the block into the spot itself.
                Placer.place(floor, Direction.UP);
                // Counted as covered and placed once the click is sent; whether a block appeared
                // is not checked.
                covered.add(spot);
                placed++;
            }
        } finally {
            InventoryUtil.setSelectedSlot(inv, previousSlot);
        }
    }

    /**
     * LightOverlay's rule: {@code pos} and the cell above are air, the floor is solid, and
     * {@code pos} has zero block light (sky light is ignored).
     */
    private boolean isSpawnable(BlockPos pos) {
        // Needs air here and in the cell above, so spots with a cover already in them or a low
        // ceiling fail.
        if (!mc.level.getBlockState(pos).isAir()) return false;
        if (!mc.level.getBlockState(pos.above()).isAir()) return false;
        BlockState floor = mc.level.getBlockState(pos.below());
        // A replaceable floor, such as grass or a liquid, is no floor to click against.
        if (floor.isAir() || floor.canBeReplaced()) return false;
        // Example: a torch near enough to give this cell block light 1 or more rules the spot out.
        return mc.level.getBrightness(LightLayer.BLOCK, pos) == 0;
    }
}
