package com.bravano.module.modules.combat;

import com.bravano.compat.Compat;
import com.bravano.compat.SlotAction;
import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.ModeSetting;
import com.bravano.setting.NumberSetting;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Keeps the chosen item held in the off-hand, swapping it in from your inventory as it runs out. */
public class Offhand extends Module {

    private final ModeSetting item = new ModeSetting("Item", "Totem", "Totem", "Gapple", "Crystal", "Shield");
    private final NumberSetting delay = new NumberSetting("Delay", 5, 0, 20, 1);

    private int cooldown = 0;

    public Offhand() {
        super("Offhand", "Keeps a totem, gapple, crystal or shield in your off-hand.", Category.COMBAT);
        addSettings(item, delay);
    }

    @Override protected void onEnable() { cooldown = 0; }
    @Override protected void onDisable() { cooldown = 0; }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.gameMode == null) return;
        if (cooldown > 0) { cooldown--; return; }

        InventoryMenu menu = mc.player.inventoryMenu;
        if (mc.player.containerMenu != menu) return;          // never swap while a screen is open
        if (!menu.getCarried().isEmpty()) return;             // don't touch a cursor stack

        if (isWanted(mc.player.getOffhandItem())) return;     // already set

        int source = findSource(mc.player.getInventory());
        if (source < 0) return;

        // hotbar slots 0..8 sit at menu slots 36..44; main inventory slots 9..35 map 1:1; button 40 is the off-hand
        int menuSlot = source < 9 ? 36 + source : source;
        Compat.click(menu.containerId, menuSlot, Inventory.SLOT_OFFHAND, SlotAction.SWAP, mc.player);
        cooldown = delay.getInt();
    }

    private int findSource(Inventory inv) {
        for (int i = 9; i < 36; i++) if (isWanted(inv.getItem(i))) return i;     // main inventory first
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) if (isWanted(inv.getItem(i))) return i;      // then hotbar
        return -1;
    }

    private boolean isWanted(ItemStack stack) {
        if (stack.isEmpty()) return false;
        Item it = stack.getItem();
        return switch (item.get()) {
            case "Gapple" -> it == Items.GOLDEN_APPLE || it == Items.ENCHANTED_GOLDEN_APPLE;
            case "Crystal" -> it == Items.END_CRYSTAL;
            case "Shield" -> it == Items.SHIELD;
            default -> it == Items.TOTEM_OF_UNDYING;
        };
    }
}
