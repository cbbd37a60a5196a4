package com.bravano.util;

import net.minecraft.world.entity.player.Inventory;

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
}
