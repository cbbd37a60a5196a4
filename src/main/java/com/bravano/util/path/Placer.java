/*
 * Static client-side helpers the pathing code uses to put blocks into the world.
 * selectBuildingBlock makes sure the main hand holds a block that can carry a route. place then
 * sends one right-click on a block face through the game mode, and countBuildingBlocks totals what
 * the hotbar holds. All three share isBuildingBlock's test, and each returns early, doing nothing,
 * while no player is loaded.
 */
package com.bravano.util.path;

import com.bravano.util.InventoryUtil;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Block placement for the pathing stack: building blocks from the hotbar, one click per call. */
public final class Placer {

    private Placer() {
    }

    /**
     * Right-click {@code face} of the block at {@code pos} with whatever the main hand holds, so
     * a held block lands in {@code pos.relative(face)}. Nothing is selected here: callers pick
     * the item first (selectBuildingBlock, or a seed or torch of their own).
     */
    public static void place(BlockPos pos, Direction face) {
        Minecraft mc = Minecraft.getInstance();
        // Both are null until a world is joined; the call is then silently dropped.
        if (mc.player == null || mc.gameMode == null) {
            return;
        }
        // Clicks the centre of that face, as Surround and Scaffold do: e.g. face UP hits the
        // block's centre plus (0, 0.5, 0).
        Vec3i n = face.getUnitVec3i();
        Vec3 hit = Vec3.atCenterOf(pos).add(n.getX() * 0.5, n.getY() * 0.5, n.getZ() * 0.5);
        // The hit names the clicked block, the clicked face and the point on that face; false
        // marks the hit as not inside the block.
        mc.gameMode.useItemOn(mc.player, InteractionHand.MAIN_HAND, new BlockHitResult(hit, face, pos, false));
        // Shows the arm swing for the same hand the click used.
        mc.player.swing(InteractionHand.MAIN_HAND);
    }

    /**
     * Hold a building block: keep the held one if it is one, else switch to the first one in the
     * hotbar. False when the hotbar has none.
     */
    public static boolean selectBuildingBlock() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return false;
        }
        // The held stack wins, so a block the player chose is used up before the slot changes.
        if (isBuildingBlock(mc.player.getMainHandItem())) {
            return true;
        }
        Inventory inv = mc.player.getInventory();
        // Inventory.SELECTION_SIZE is the hotbar, slots 0 to 8; the first building block found
        // wins.
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
            if (isBuildingBlock(inv.getItem(i))) {
                // The switch goes through InventoryUtil rather than the inventory directly.
                InventoryUtil.setSelectedSlot(inv, i);
                return true;
            }
        }
        return false;
    }

    /**
     * Building blocks in the hotbar, counted by item, e.g. 64 cobblestone in one slot and 10 dirt
     * in another give 74. Only the hotbar, since selectBuildingBlock picks only from there.
     */
    public static int countBuildingBlocks() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return 0;
        }
        Inventory inv = mc.player.getInventory();
        int total = 0;
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
            ItemStack stack = inv.getItem(i);
            if (isBuildingBlock(stack)) {
                // Whole stack counts are summed, not slots.
                total += stack.getCount();
            }
        }
        return total;
    }

    /**
     * A block item whose block has a collision shape, so it can be stood on and placed against.
     * Torches, flowers, seeds and rails are block items too, but a route cannot be built on them.
     */
    private static boolean isBuildingBlock(ItemStack stack) {
        // Empty stacks and items that are not blocks fail at once, before any world lookup.
        if (stack.isEmpty() || !(stack.getItem() instanceof BlockItem item)) {
            return false;
        }
        Minecraft mc = Minecraft.getInstance();
        // The shape is asked at the player's position only because the call needs one; a block's
        // default shape does not depend on where it is.
        BlockPos at = mc.player.blockPosition();
        return !item.getBlock().defaultBlockState().getCollisionShape(mc.level, at).isEmpty();
    }
}
