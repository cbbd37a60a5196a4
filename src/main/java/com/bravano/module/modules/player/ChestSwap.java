package com.bravano.module.modules.player;

import com.bravano.compat.Compat;
import com.bravano.compat.SlotAction;
import com.bravano.module.Category;
import com.bravano.util.InventoryUtil;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Swaps your equipped body armour between chestplate and elytra in one keypress,
 * finding the replacement anywhere in your inventory. Press the bound key once;
 * momentary.
 */
public class ChestSwap extends com.bravano.module.Module {

    /** CHEST slot index in the player inventory menu. */
    private static final int CHEST_MENU_SLOT = 6;
    /** Hotbar (0-8) + main (9-35) indices to scan for the incoming piece. */
    private static final int INVENTORY_SCAN_END = 36;
    /**
     * Chestplate items, best-material-first (Netherite > Diamond > Iron >
     * Copper > Chainmail > Golden > Leather).
     */
    private static final Item[] CHESTPLATES = {
            Items.NETHERITE_CHESTPLATE,
            Items.DIAMOND_CHESTPLATE,
            Items.IRON_CHESTPLATE,
            Items.COPPER_CHESTPLATE,
            Items.CHAINMAIL_CHESTPLATE,
            Items.GOLDEN_CHESTPLATE,
            Items.LEATHER_CHESTPLATE
    };

    private boolean pending = false;

    public ChestSwap() {
        super("ChestSwap", "Swaps your chestplate and elytra in one keypress.", Category.PLAYER);
    }

    @Override
    public boolean isMomentary() {
        return true;
    }

    @Override
    protected void onEnable() {
        pending = true;
    }

    @Override
    public void onTick() {
        if (!pending) return;
        // Cleared before running, so a thrown exception never repeats the swap; the finally block
        // disables the module either way.
        pending = false;
        try {
            run();
        } finally {
            setEnabled(false);
        }
    }

    private void run() {
        if (mc.player == null || mc.level == null || mc.gameMode == null) return;
        if (mc.player.containerMenu != mc.player.inventoryMenu) return;
        if (mc.player.inventoryMenu.slots.size() <= CHEST_MENU_SLOT) return;

        ItemStack equipped = mc.player.inventoryMenu.slots.get(CHEST_MENU_SLOT).getItem();
        // Only a worn elytra asks for a chestplate. An empty chest slot, a chestplate or anything
        // else asks for an elytra.
        boolean wantChestplate = !equipped.isEmpty() && equipped.getItem() == Items.ELYTRA;

        Inventory inv = mc.player.getInventory();
        int target = -1;
        // The first match by index is taken, hotbar first. isChestplate only tests membership in
        // CHESTPLATES.
        for (int i = 0; i < INVENTORY_SCAN_END; i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.isEmpty()) continue;
            if (wantChestplate ? isChestplate(stack) : stack.getItem() == Items.ELYTRA) {
                target = i;
                break;
            }
        }
        if (target == -1) return;

        int containerId = mc.player.inventoryMenu.containerId;
        // Hotbar items can be used directly as the SWAP button, whose value is the hotbar index.
        if (target < 9) {
            // Already in the hotbar: one swap between the chest slot and that hotbar slot.
            Compat.click(containerId, CHEST_MENU_SLOT, target, SlotAction.SWAP, mc.player);
            return;
        }
        // Route through a hotbar slot: swap in, swap with the chest slot, swap back.
        int stagingHotbar = InventoryUtil.getSelectedSlot(inv);
        // Falls back to hotbar 0 for an out-of-range selection.
        if (stagingHotbar < 0 || stagingHotbar > 8) stagingHotbar = 0;
        // Swap 1 puts the target in the hotbar and the hotbar item in the target slot. Swap 2
        // moves the target into the chest slot and the old chest piece into the hotbar.
        Compat.click(containerId, target, stagingHotbar, SlotAction.SWAP, mc.player);
        Compat.click(containerId, CHEST_MENU_SLOT, stagingHotbar, SlotAction.SWAP, mc.player);
        // Swap 3 sends the old chest piece to the target slot and returns the original hotbar
        // item, so the hotbar ends unchanged.
        Compat.click(containerId, target, stagingHotbar, SlotAction.SWAP, mc.player);
    }

    private static boolean isChestplate(ItemStack stack) {
        Item item = stack.getItem();
        for (Item chestplate : CHESTPLATES) {
            if (item == chestplate) return true;
        }
        return false;
    }
}
