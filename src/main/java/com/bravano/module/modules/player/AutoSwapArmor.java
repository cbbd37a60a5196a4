package com.bravano.module.modules.player;

import com.bravano.compat.Compat;
import com.bravano.compat.SlotAction;
import com.bravano.module.Category;
import com.bravano.setting.NumberSetting;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.Equippable;

/**
 * Swaps out armour that is about to break so you don't lose a piece mid-fight.
 * Empty armour slots are filled with the healthiest matching piece from the
 * inventory; a worn piece below the threshold is quick-moved back into the
 * inventory when a healthier replacement exists, and refilled on a later pass.
 *
 * <p>Every inventory operation is delegated to {@link Compat} and each pass
 * runs inside a try/catch so a mapping change can never crash the game.
 */
public class AutoSwapArmor extends com.bravano.module.Module {

    private final NumberSetting threshold = new NumberSetting("Threshold", 10, 1, 50, 1);
    private final NumberSetting delay = new NumberSetting("Delay", 10, 1, 60, 1);

    /** Player-inventory-menu slot indices for the four armour slots (head..feet). */
    private static final int[] ARMOR_MENU_SLOTS = {5, 6, 7, 8};
    /**
     * Index-aligned with ARMOR_MENU_SLOTS; reordering one array requires reordering the other.
     */
    private static final EquipmentSlot[] ARMOR_TYPES = {
            EquipmentSlot.HEAD,
            EquipmentSlot.CHEST,
            EquipmentSlot.LEGS,
            EquipmentSlot.FEET
    };
    /** Hotbar (0-8) + main (9-35) inventory indices. */
    private static final int INVENTORY_SCAN_END = 36;

    private int ticks = 0;

    public AutoSwapArmor() {
        super("AutoSwapArmor", "Swaps out armour that is about to break for a healthier piece.",
                Category.PLAYER);
        addSettings(threshold, delay);
    }

    @Override
    protected void onEnable() {
        ticks = 0;
    }

    @Override
    protected void onDisable() {
        ticks = 0;
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.gameMode == null) return;
        if (mc.player.containerMenu != mc.player.inventoryMenu) return;

        // As in the other modules, Delay 10 gives one pass every 11 ticks.
        if (ticks < delay.getInt()) {
            ticks++;
            return;
        }
        ticks = 0;

        // Any exception only skips this pass; the next pass starts fresh after the delay.
        try {
            step();
        } catch (Exception ignored) {
            // Never crash the game over an inventory-handling hiccup.
        }
    }

    /** One pass: fill an empty armour slot if possible, otherwise upgrade one piece. */
    private void step() {
        Inventory inv = mc.player.getInventory();
        int containerId = mc.player.inventoryMenu.containerId;
        // Caps the scan at index 35 even when the container reports more slots.
        int size = Math.min(INVENTORY_SCAN_END, inv.getContainerSize());

        // Fill empty armour slots first — no downside.
        for (int a = 0; a < ARMOR_MENU_SLOTS.length; a++) {
            int menuSlot = ARMOR_MENU_SLOTS[a];
            if (mc.player.inventoryMenu.slots.size() <= menuSlot) continue;
            Slot s = mc.player.inventoryMenu.slots.get(menuSlot);
            if (s.getItem().isEmpty()) {
                int best = findBest(inv, size, ARMOR_TYPES[a]);
                if (best != -1) {
                    // Relies on the shift-click routing the piece into its empty armour slot. Each
                    // pass makes at most one click.
                    Compat.click(containerId, toMenuSlot(best), 0, SlotAction.QUICK_MOVE, mc.player);
                    return;
                }
            }
        }

        // Upgrade an armour piece that is about to break.
        for (int a = 0; a < ARMOR_MENU_SLOTS.length; a++) {
            int menuSlot = ARMOR_MENU_SLOTS[a];
            if (mc.player.inventoryMenu.slots.size() <= menuSlot) continue;
            ItemStack worn = mc.player.inventoryMenu.slots.get(menuSlot).getItem();
            if (worn.isEmpty() || !worn.isDamageableItem()) continue;

            double wornPct = remainingPercent(worn);
            // Percent is compared with the threshold: max 240, damage 220 gives 20*100/240 = 8.3,
            // which is at or below 10, so the piece is a candidate.
            if (wornPct > threshold.get()) continue; // not close to breaking

            int best = findBest(inv, size, ARMOR_TYPES[a]);
            if (best == -1) continue;
            // The replacement must beat the worn piece and also sit above the threshold. Otherwise
            // it would itself be swapped out on the next pass.
            double bestPct = remainingPercent(inv.getItem(best));

            // Only swap if the inventory piece is genuinely healthier.
            if (bestPct <= wornPct || bestPct <= threshold.get()) continue;

            // Quick-moves the worn piece out, leaving the slot empty; the fill loop equips the
            // best piece on a later pass.
            Compat.click(containerId, menuSlot, 0, SlotAction.QUICK_MOVE, mc.player);
            return;
        }
    }

    /** The inventory index (0-35) holding the healthiest piece for {@code wanted}, or -1. */
    private int findBest(Inventory inv, int size, EquipmentSlot wanted) {
        int best = -1;
        // Starting below zero lets even a 0% piece win. Strict comparison keeps the lowest index
        // on ties.
        double bestPct = -1.0;
        for (int i = 0; i < size; i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.isEmpty()) continue;
            Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
            // Any stack whose Equippable slot matches counts, not only armour items.
            if (equippable == null || equippable.slot() != wanted) continue;
            double pct = remainingPercent(stack);
            if (pct > bestPct) {
                bestPct = pct;
                best = i;
            }
        }
        return best;
    }

    /** Remaining durability as a percentage (non-damageable items count as 100). */
    private static double remainingPercent(ItemStack stack) {
        // Non-damageable pieces score 100, so they rank at least as high as any damaged piece.
        if (!stack.isDamageableItem()) return 100.0;
        int max = stack.getMaxDamage();
        if (max <= 0) return 100.0;
        return (max - stack.getDamageValue()) * 100.0 / max;
    }

    /** Maps a player-inventory index (0-35) to a player-inventory-menu slot id. */
    private static int toMenuSlot(int inventoryIndex) {
        // Hotbar 0-8 maps to 36-44 (e.g. 3 -> 39); 9-35 are unchanged.
        return inventoryIndex < 9 ? 36 + inventoryIndex : inventoryIndex;
    }
}
