/*
 * Keeps a totem of undying in the off-hand by swapping one in from the inventory. Each tick runs
 * only when the cooldown has run out, only on the player's own inventory screen, and only with
 * nothing on the cursor. It finds a totem in the main inventory first and then the hotbar, turns
 * that inventory index into a menu slot, and sends one swap click with the off-hand as the button.
 * After a swap, the Delay setting holds the next check back by that many ticks.
 */
package com.bravano.module.modules.smp;

import com.bravano.compat.Compat;
import com.bravano.compat.SlotAction;
import com.bravano.module.Category;
import com.bravano.setting.NumberSetting;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Keeps a totem of undying in the off-hand, swapping a new one in after one pops. */
public class AutoTotem extends com.bravano.module.Module {
    /**
     * Ticks to wait after a swap, 0 to 20, read as a whole number.
     */
    private final NumberSetting delay = new NumberSetting("Delay", 0, 0, 20, 1);

    private int cooldown = 0;

    public AutoTotem() {
        super("AutoTotem", "Keeps a totem of undying in your off-hand.", Category.COMBAT);
        addSettings(delay);
    }

    @Override
    protected void onEnable() {
        cooldown = 0;
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.gameMode == null) return;
        // Counts down one per tick; with Delay 3, the three ticks after a swap return here.
        if (cooldown > 0) {
            cooldown--;
            return;
        }

        InventoryMenu menu = mc.player.inventoryMenu;
        // Never swap while a container screen is open, or with a stack on the cursor.
        if (mc.player.containerMenu != menu) return;
        if (!menu.getCarried().isEmpty()) return;

        // A totem already in the off-hand ends the tick, so one is never swapped over another.
        if (isTotem(mc.player.getOffhandItem())) return;

        int source = findTotem(mc.player.getInventory());
        // Without a totem in slots 0 to 35 nothing happens, and no cooldown starts, so the search
        // repeats every tick.
        if (source < 0) return;

        // Hotbar slots 0..8 sit at menu slots 36..44, main inventory 9..35 map 1:1; button 40 swaps
        // with the off-hand.
        int menuSlot = source < 9 ? 36 + source : source;
        // Example: a totem in hotbar slot 4 is clicked at menu slot 40, and one in slot 20 is
        // clicked at slot 20.
        Compat.click(menu.containerId, menuSlot, Inventory.SLOT_OFFHAND, SlotAction.SWAP, mc.player);
        // The cooldown is set only after a swap is sent.
        cooldown = delay.getInt();
    }

    /** Main inventory first, so the hotbar totems stay at hand for manual use. */
    private static int findTotem(Inventory inv) {
        // Returns an inventory index (0 to 35), not a menu slot; the caller does the mapping.
        for (int i = 9; i < 36; i++) if (isTotem(inv.getItem(i))) return i;
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) if (isTotem(inv.getItem(i))) return i;
        return -1;
    }

    private static boolean isTotem(ItemStack stack) {
        return !stack.isEmpty() && stack.getItem() == Items.TOTEM_OF_UNDYING;
    }
}
