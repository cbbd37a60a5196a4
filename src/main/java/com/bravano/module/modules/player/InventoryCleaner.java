package com.bravano.module.modules.player;

import com.bravano.compat.Compat;
import com.bravano.compat.SlotAction;
import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.NumberSetting;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Periodically finds junk items in your inventory and throws them out.
 *
 * <p>Junk: rotten flesh, poisonous potato, seeds, flint, and (opt-in) bulk
 * building blocks. Drops one stack every {@code Delay} ticks. Only acts while
 * no other container is open.</p>
 */
public class InventoryCleaner extends Module {

    /**
     * Compared by identity. Entries from Items are single shared instances, so == is enough.
     */
    private static final Item[] JUNK = {
            Items.ROTTEN_FLESH, Items.POISONOUS_POTATO, Items.WHEAT_SEEDS,
            Items.MELON_SEEDS, Items.PUMPKIN_SEEDS, Items.BEETROOT_SEEDS, Items.FLINT
    };
    private static final Item[] JUNK_BLOCKS = {
            Items.DIRT, Items.COBBLESTONE, Items.GRAVEL, Items.ANDESITE,
            Items.DIORITE, Items.GRANITE, Items.TUFF, Items.COBBLED_DEEPSLATE
    };

    private final NumberSetting delay = new NumberSetting("Delay", 10, 1, 60, 1);
    private final BooleanSetting dropBlocks = new BooleanSetting("DropBlocks", false);

    private int ticks = 0;

    public InventoryCleaner() {
        super("InventoryCleaner", "Drops junk items out of your inventory.", Category.PLAYER);
        addSettings(delay, dropBlocks);
    }

    @Override
    protected void onEnable() { ticks = 0; }

    @Override
    protected void onDisable() { ticks = 0; }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.gameMode == null) {
            return;
        }
        // Skip while another container (chest, furnace, ...) is open.
        if (mc.player.containerMenu != mc.player.inventoryMenu) {
            return;
        }
        // Countdown between passes. With Delay 10, scans run every 11 ticks. The count pauses
        // while a container is open.
        if (ticks > 0) {
            ticks--;
            return;
        }
        // Reset before scanning, so a pass that finds no junk still waits the full delay.
        ticks = delay.getInt();

        // Slots 0-35 are the hotbar and main inventory. Armour and offhand are never scanned.
        for (int invSlot = 0; invSlot <= 35; invSlot++) {
            ItemStack stack = mc.player.getInventory().getItem(invSlot);
            if (stack.isEmpty() || !isJunk(stack)) {
                continue;
            }
            // THROW with button 1 = drop the whole stack.
            Compat.click(mc.player.inventoryMenu.containerId,
                    toMenuSlot(invSlot), 1, SlotAction.THROW, mc.player);
            return; // one action per cleaning pass
        }
    }

    private boolean isJunk(ItemStack stack) {
        Item item = stack.getItem();
        for (Item junk : JUNK) {
            if (item == junk) return true;
        }
        // Block list is consulted only when DropBlocks is on.
        if (dropBlocks.get()) {
            for (Item junk : JUNK_BLOCKS) {
                if (item == junk) return true;
            }
        }
        return false;
    }

    /** Inventory slot index (0-35) -> player-menu slot id (9-44). */
    private static int toMenuSlot(int inventorySlot) {
        // Hotbar 0-8 sits at menu slots 36-44, and main slots 9-35 keep their index. For example,
        // hotbar 2 maps to 38 and slot 20 maps to 20.
        return inventorySlot < 9 ? inventorySlot + 36 : inventorySlot;
    }
}
