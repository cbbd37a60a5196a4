package com.bravano.module.modules.player;

import com.bravano.compat.Compat;
import com.bravano.compat.SlotAction;
import com.bravano.module.Category;
import com.bravano.setting.NumberSetting;
import com.bravano.util.InventoryUtil;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * Keeps the held hotbar stack topped up from the main inventory (9-35).
 * When the selected stack's count is at or below {@link #threshold}, it swaps
 * the fullest matching stack in.
 */
public class AutoReplenish extends com.bravano.module.Module {

    private static final int MAIN_INVENTORY_START = 9;
    private static final int MAIN_INVENTORY_END = 35;

    private final NumberSetting threshold = new NumberSetting("Threshold", 8, 1, 32, 1);
    private final NumberSetting delay = new NumberSetting("Delay", 5, 0, 20, 1);

    private int cooldown = 0;

    public AutoReplenish() {
        super("AutoReplenish", "Refills the held stack from your inventory when it runs low.",
                Category.PLAYER);
        addSettings(threshold, delay);
    }

    @Override
    protected void onEnable() {
        cooldown = 0;
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.gameMode == null) return;

        // The cooldown drains before the screen check, so it also runs down while a container is
        // open.
        if (cooldown > 0) {
            cooldown--;
            return;
        }

        if (mc.player.containerMenu != mc.player.inventoryMenu) return;

        Inventory inventory = mc.player.getInventory();
        int selected = InventoryUtil.getSelectedSlot(inventory);
        if (selected < 0 || selected > 8) return; // selected slot must be the hotbar

        ItemStack held = inventory.getItem(selected);
        if (held.isEmpty()) return;
        // The threshold is inclusive: with Threshold 8, a held count of 8 already triggers a
        // refill.
        if (held.getCount() > threshold.getInt()) return;

        // Find the fullest matching stack in the main inventory.
        int source = -1;
        int bestCount = 0;
        // Inventory indices 9-35 equal their menu slot ids in the player inventory menu, so the
        // source index is passed to the click unchanged.
        for (int i = MAIN_INVENTORY_START; i <= MAIN_INVENTORY_END; i++) {
            ItemStack stack = inventory.getItem(i);
            if (stack.isEmpty()) continue;
            // Only the item type is compared; other stack data is ignored. On a count tie the
            // lowest index wins.
            if (stack.getItem() != held.getItem()) continue;
            if (stack.getCount() > bestCount) {
                bestCount = stack.getCount();
                source = i;
            }
        }
        if (source == -1) return; // nothing to replenish with

        // In the player inventory menu the hotbar is menu slots 36-44, so a
        // SWAP with button == selected hotbar index swaps source -> selected.
        Compat.click(mc.player.inventoryMenu.containerId, source, selected, SlotAction.SWAP,
                mc.player);
        // Delay 0 makes the module eligible again on the very next tick.
        cooldown = delay.getInt();
    }
}
