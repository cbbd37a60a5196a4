/*
 * Every delay+1 ticks, and only while the player's own inventory menu is the open container,
 * shift-clicks at most one armour piece from the inventory into the first empty armour slot it
 * fits. Armour slots are checked from head to feet. Inventory indices are translated to
 * inventory-menu slot numbers before the click is sent through Compat.
 */
package com.bravano.module.modules.combat;

import com.bravano.compat.Compat;
import com.bravano.compat.SlotAction;
import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.NumberSetting;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.Equippable;

/**
 * Equips armour from the player's inventory into empty armour slots.
 */
public class AutoArmor extends Module {

    private final NumberSetting delay = new NumberSetting("Delay", 5, 0, 20, 1);

    /**
     * Counts idle ticks since the last attempt; with delay 5 it climbs 0 to 5 and the sixth tick
     * acts. It is reset when the module is disabled.
     */
    private int ticks = 0;

    // Armour slots in inventoryMenu are indices 5 to 8.
    private static final int[] ARMOR_MENU_SLOTS = {5, 6, 7, 8}; // HEAD, CHEST, LEGS, FEET
    /**
     * Parallel to ARMOR_MENU_SLOTS: entry k is the equipment type that menu slot k accepts.
     */
    private static final EquipmentSlot[] ARMOR_TYPES = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    public AutoArmor() {
        super("AutoArmor", "Equips armour from your inventory into empty armour slots.", Category.COMBAT);
        addSettings(delay);
    }

    @Override
    protected void onDisable() {
        ticks = 0;
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.gameMode == null) return;
        // Any other open container has a different slot layout, so the menu slot numbers used
        // below would not apply.
        if (mc.player.containerMenu != mc.player.inventoryMenu) return;

        if (ticks < delay.getInt()) {
            ticks++;
            return;
        }
        ticks = 0;

        try {
            // Exceptions from the scan or the click are swallowed, so a failure on one tick
            // doesn't stop later ticks.
            equipOnePiece();
        } catch (Exception ignored) {
        }
    }

    private void equipOnePiece() {
        Inventory inv = mc.player.getInventory();
        int containerId = mc.player.inventoryMenu.containerId;
        // Indices past 35 are never scanned, whatever the container size.
        int total = Math.min(36, inv.getContainerSize());

        for (int k = 0; k < ARMOR_MENU_SLOTS.length; k++) {
            int menuSlot = ARMOR_MENU_SLOTS[k];
            EquipmentSlot type = ARMOR_TYPES[k];
            ItemStack equipped = mc.player.inventoryMenu.slots.get(menuSlot).getItem();
            if (!equipped.isEmpty()) continue;

            for (int i = 0; i < total; i++) {
                ItemStack stack = inv.getItem(i);
                if (stack.isEmpty()) continue;
                Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
                if (equippable == null || equippable.slot() != type) continue;
                // Inventory indices 0 to 8 (hotbar) sit at menu slots 36 to 44, while 9 to 35 keep
                // their number; hotbar index 2 becomes menu slot 38.
                int slot = i < 9 ? 36 + i : i;
                // Quick move (shift-click) from inventory directly to the armour slot.
                Compat.click(containerId, slot, 0, SlotAction.QUICK_MOVE, mc.player);
                // Returns after one click, so at most one piece moves per attempt.
                return;
            }
        }
    }
}
