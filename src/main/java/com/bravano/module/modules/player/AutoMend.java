package com.bravano.module.modules.player;

import com.bravano.module.Category;
import com.bravano.setting.NumberSetting;
import com.bravano.util.InventoryUtil;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/** Holds damaged Mending-enchanted gear in your selected hotbar slot so orb XP repairs it. */
public class AutoMend extends com.bravano.module.Module {

    private static final int HOTBAR_SIZE = 9;
    private static final int NO_SLOT = -1;

    private final NumberSetting delay = new NumberSetting("Delay", 20, 1, 100, 1);
    private int ticks = 0;
    /** Slot the player was on before we switched; -1 = none stored. */
    private int previousSlot = NO_SLOT;

    public AutoMend() {
        super("AutoMend", "Holds damaged Mending gear so XP orbs repair it.", Category.PLAYER);
        addSettings(delay);
    }

    @Override
    protected void onEnable() {
        ticks = 0;
        previousSlot = NO_SLOT;
    }

    @Override
    protected void onDisable() {
        // Puts the player back on their own slot before the module goes idle.
        restore();
        ticks = 0;
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null) return;
        // Don't fight an open GUI.
        if (mc.player.containerMenu != mc.player.inventoryMenu) return;

        // The counter climbs to the delay and the scan runs on the tick after, so Delay 20 scans
        // once every 21 ticks.
        if (ticks < delay.getInt()) {
            ticks++;
            return;
        }
        ticks = 0;

        Inventory inv = mc.player.getInventory();
        int target = findMostDamagedMending(inv);

        if (target == NO_SLOT) {
            // Nothing damaged & eligible: hand control back to the player.
            restore();
            return;
        }

        int selected = InventoryUtil.getSelectedSlot(inv);
        if (selected == target) return;

        // Only the first switch records the player's slot, so hopping between damaged items still
        // restores the slot the player started on.
        if (previousSlot == NO_SLOT) previousSlot = selected;
        InventoryUtil.setSelectedSlot(inv, target);
    }

    /** Restores the slot the player was originally on, if we changed it. */
    private void restore() {
        if (previousSlot == NO_SLOT) return;
        if (mc.player != null && previousSlot >= 0 && previousSlot < HOTBAR_SIZE) {
            InventoryUtil.setSelectedSlot(mc.player.getInventory(), previousSlot);
        }
        // Cleared even when no player exists, so a stale slot is never restored later.
        previousSlot = NO_SLOT;
    }

    /** Hotbar slot (0-8) holding the most-damaged Mending item, or NO_SLOT. */
    private static int findMostDamagedMending(Inventory inv) {
        int best = NO_SLOT;
        // Only items with damage above zero qualify; the strict comparison below keeps the lowest
        // slot on a tie.
        int bestDamage = 0;
        for (int i = 0; i < HOTBAR_SIZE; i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.isEmpty() || !stack.isDamageableItem()) continue;
            int damage = stack.getDamageValue();
            if (damage <= 0) continue;
            if (!hasMending(stack)) continue;
            if (damage > bestDamage) {
                bestDamage = damage;
                best = i;
            }
        }
        return best;
    }

    /** True if the stack carries the Mending enchantment. */
    private static boolean hasMending(ItemStack stack) {
        ItemEnchantments enchantments = stack.get(DataComponents.ENCHANTMENTS);
        // A missing enchantments component is treated the same as an empty one.
        if (enchantments == null || enchantments.isEmpty()) return false;
        for (Holder<Enchantment> holder : enchantments.keySet()) {
            if (holder.is(Enchantments.MENDING)) return true;
        }
        return false;
    }
}
