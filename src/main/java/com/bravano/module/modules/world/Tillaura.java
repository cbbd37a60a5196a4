/*
 * Tills grass or dirt into farmland with a hotbar hoe, one block per click. A tick waits out the
 * cooldown, finds a hoe in slots 0 to 8, and picks the nearest reachable tillable block from the
 * sphere offsets. It then selects the hoe for the click on that block's top face and restores the
 * previous slot in a finally block. Only a tick that clicks starts the Delay cooldown.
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
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** Tills the grass and dirt around you into farmland with a hoe from your hotbar. */
public class Tillaura extends com.bravano.module.Module {
    private final NumberSetting range = new NumberSetting("Range", 4.0, 1.0, 5.0, 1.0);
    /**
     * Ticks to wait between clicks, 0 to 20.
     */
    private final NumberSetting delay = new NumberSetting("Delay", 2.0, 0.0, 20.0, 1.0);

    private int cooldown = 0;

    public Tillaura() {
        super("Tillaura", "Tills grass and dirt around you with a hotbar hoe.", Category.WORLD);
        addSettings(range, delay);
    }

    @Override
    protected void onEnable() {
        cooldown = 0;
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.gameMode == null) return;
        // Skips ticks while any screen is open, so slot switches don't happen under an open GUI.
        if (Compat.screen() != null) return;
        if (cooldown > 0) {
            cooldown--;
            return;
        }

        Inventory inv = mc.player.getInventory();
        // The hoe is looked up before the target, so a player without one pays for no block scan.
        int hoeSlot = findHoeSlot(inv);
        if (hoeSlot < 0) return;

        BlockPos target = findTillable();
        if (target == null) return;

        // The selected slot is switched only for this one click. The finally block switches it
        // back even if the click throws.
        int previousSlot = InventoryUtil.getSelectedSlot(inv);
        try {
            // The slot is changed only when the hoe isn't already held; the finally block still
            // sets the previous slot either way.
            if (hoeSlot != previousSlot) InventoryUtil.setSelectedSlot(inv, hoeSlot);
            // A hoe tills only from the top face.
            Placer.place(target, Direction.UP);
        } finally {
            InventoryUtil.setSelectedSlot(inv, previousSlot);
        }
        // Set only after a click, so with no hoe or no target the search runs again next tick.
        cooldown = delay.getInt();
    }

    /**
     * The sphere is sorted nearest first, so the first block that passes every check is the
     * nearest one; null if none does.
     */
    private BlockPos findTillable() {
        BlockPos center = mc.player.blockPosition();
        for (Vec3i offset : BlockScanner.sphere(range.getInt())) {
            BlockPos pos = center.offset(offset);
            Block block = mc.level.getBlockState(pos).getBlock();
            // Only these two blocks count; every other block, whatever can be done to it, is
            // skipped.
            if (block != Blocks.GRASS_BLOCK && block != Blocks.DIRT) continue;
            // The game tills only with air above the block.
            if (!mc.level.getBlockState(pos.above()).isAir()) continue;
            // Reach is the last check, so it runs only for blocks that already qualify.
            if (!ReachUtil.canReachBlock(pos)) continue;
            return pos;
        }
        return null;
    }

    private static int findHoeSlot(Inventory inv) {
        // Hotbar slots 0 to 8 only; main inventory items are never moved.
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
            ItemStack stack = inv.getItem(i);
            // The item tag check accepts every hoe material without listing them.
            if (!stack.isEmpty() && stack.is(ItemTags.HOES)) return i;
        }
        return -1;
    }
}
