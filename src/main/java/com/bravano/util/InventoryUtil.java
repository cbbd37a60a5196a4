/*
 * Wraps the inventory's selected-slot accessors and adds selectBlockItem. The placing modules call
 * it to make sure a block item is held before they click. They read the slot first and restore it
 * afterwards.
 */
package com.bravano.util;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;

/**
 * The selected hotbar slot, in one place: mc keeps it behind accessors on the inventory, and the
 * server learns of a change from the client's next action, as with a scroll of the wheel.
 */
public final class InventoryUtil {
    private InventoryUtil() {
    }

    /** The selected hotbar slot, 0-8. */
    public static int getSelectedSlot(Inventory inventory) {
        return inventory.getSelectedSlot();
    }

    /** Selects a hotbar slot, 0-8. */
    public static void setSelectedSlot(Inventory inventory, int slot) {
        inventory.setSelectedSlot(slot);
    }

    /** The held block item is kept; without one, the first hotbar block item is selected. False if there is none. */
    public static boolean selectBlockItem(Inventory inventory) {
        ItemStack held = inventory.getSelectedItem();
        // A block item already held is kept, with no slot change and nothing for the caller to
        // undo.
        if (!held.isEmpty() && held.getItem() instanceof BlockItem) return true;
        // Searches from slot 0, so the leftmost block item in the hotbar is chosen.
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
            ItemStack stack = inventory.getItem(i);
            if (!stack.isEmpty() && stack.getItem() instanceof BlockItem) {
                setSelectedSlot(inventory, i);
                return true;
            }
        }
        // Fails without changing the selection.
        return false;
    }
}
