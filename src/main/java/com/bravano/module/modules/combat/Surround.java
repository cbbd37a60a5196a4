package com.bravano.module.modules.combat;

import com.bravano.module.Category;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.ModeSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.InventoryUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Fills the four horizontal blocks at feet level, and optionally the one below, with
 *  obsidian or ender chests. */
public class Surround extends com.bravano.module.Module {
    private final ModeSetting block = new ModeSetting("Block", "Obsidian", "Obsidian", "EnderChest");
    private final BooleanSetting coverFeet = new BooleanSetting("CoverFeet", true);
    private final NumberSetting blocksPerTick = new NumberSetting("BlocksPerTick", 4, 1, 8, 1);

    public Surround() {
        super("Surround", "Boxes your feet in with obsidian so crystals can't hurt you.", Category.COMBAT);
        addSettings(block, coverFeet, blocksPerTick);
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.gameMode == null) return;

        // Any mode other than EnderChest places obsidian.
        Item want = block.is("EnderChest") ? Items.ENDER_CHEST : Items.OBSIDIAN;
        int slot = findHotbarSlot(want);
        // Only the hotbar is searched. With no matching item, nothing happens this tick.
        if (slot < 0) return;

        List<BlockPos> todo = collectMissing();
        if (todo.isEmpty()) return;

        int budget = blocksPerTick.getInt();
        // The slot is switched just for the placements. The finally block puts the player's slot
        // back even if a placement throws.
        int prev = InventoryUtil.getSelectedSlot(mc.player.getInventory());
        InventoryUtil.setSelectedSlot(mc.player.getInventory(), slot);
        try {
            for (BlockPos pos : todo) {
                if (budget <= 0) break;
                // Only placements that found a support face use up the budget.
                if (placeAt(pos)) budget--;
            }
        } finally {
            InventoryUtil.setSelectedSlot(mc.player.getInventory(), prev);
        }
    }

    /**
     * The four sides come first and the block below last, so a small BlocksPerTick fills the sides
     * before the floor.
     */
    private List<BlockPos> collectMissing() {
        BlockPos feet = mc.player.blockPosition();
        List<BlockPos> out = new ArrayList<>();
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            BlockPos p = feet.relative(dir);
            if (isFree(p)) out.add(p);
        }
        if (coverFeet.get()) {
            BlockPos below = feet.below();
            if (isFree(below)) out.add(below);
        }
        return out;
    }

    private boolean isFree(BlockPos pos) {
        BlockState s = mc.level.getBlockState(pos);
        // Air and replaceable blocks both count as free, both as targets and as unusable supports.
        return s.isAir() || s.canBeReplaced();
    }

    private boolean placeAt(BlockPos target) {
        // Clicks the first solid neighbour in this order on the face that touches the target. For
        // a support below, dir DOWN gives face UP and a hit at the centre plus (0, 0.5, 0), the
        // top face.
        for (Direction dir : new Direction[]{Direction.DOWN, Direction.NORTH, Direction.SOUTH,
            Direction.EAST, Direction.WEST, Direction.UP}) {
            BlockPos neighbor = target.relative(dir);
            if (isFree(neighbor)) continue;
            Direction face = dir.getOpposite();
            Vec3i n = face.getUnitVec3i();
            Vec3 hit = Vec3.atCenterOf(neighbor).add(n.getX() * 0.5, n.getY() * 0.5, n.getZ() * 0.5);
            mc.gameMode.useItemOn(mc.player, InteractionHand.MAIN_HAND, new BlockHitResult(hit, face, neighbor, false));
            mc.player.swing(InteractionHand.MAIN_HAND);
            return true;
        }
        // False when the target has no solid neighbour at all.
        return false;
    }

    private int findHotbarSlot(Item item) {
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
            if (mc.player.getInventory().getItem(i).getItem() == item) return i;
        }
        return -1;
    }
}
