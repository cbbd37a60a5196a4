/*
 * Works as a small state machine run each tick. When idle, off cooldown and at or below the health
 * threshold, it selects the first hotbar potion with instant health or regeneration and holds the
 * use key. While drinking, it keeps the key held until the main hand no longer holds a potion or
 * DRINK_TIMEOUT ticks pass; it then releases the key, restores the saved hotbar slot and starts
 * the Delay cooldown. An open screen or a missing player, level or game mode aborts drinking at
 * once without starting the cooldown.
 */
package com.bravano.module.modules.combat;

import com.bravano.compat.Compat;
import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.NumberSetting;
import com.bravano.util.InventoryUtil;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;

/**
 * Drinks a healing/regeneration potion from the hotbar when health drops below
 * the configured threshold. Holds right-mouse while drinking and restores the
 * previously-selected hotbar slot once the potion is consumed.
 */
public class AutoPotion extends Module {

    private final NumberSetting health = new NumberSetting("Health", 8, 1, 19, 1);
    private final NumberSetting delay = new NumberSetting("Delay", 20, 0, 100, 1);

    // Ticks to keep drinking before we give up.
    private static final int DRINK_TIMEOUT = 50;

    /**
     * True between startDrinking and stopDrinking; while true, onTick only runs tickDrinking.
     */
    private boolean drinking = false;
    private int drinkTicks = 0;
    /**
     * Hotbar slot selected before drinking, or -1 when none is saved; stopDrinking restores it
     * only when it is not negative.
     */
    private int savedSlot = -1;
    private int cooldown = 0;

    public AutoPotion() {
        super("AutoPotion", "Drinks a healing potion from the hotbar when your health gets low.",
                Category.COMBAT);
        addSettings(health, delay);
    }

    @Override
    protected void onEnable() {
        drinking = false;
        drinkTicks = 0;
        savedSlot = -1;
        cooldown = 0;
    }

    @Override
    protected void onDisable() {
        // Releases the use key and restores the slot if the module is disabled mid-drink.
        stopDrinking();
        cooldown = 0;
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.gameMode == null) {
            stopDrinking();
            return;
        }

        // Don't interfere with any open screen (inventory, chat, pause, etc.).
        if (Compat.screen() != null) {
            stopDrinking();
            return;
        }

        // Drinking is handled before the cooldown, so a drink in progress is never paused by it.
        if (drinking) {
            tickDrinking();
            return;
        }

        if (cooldown > 0) {
            cooldown--;
            return;
        }

        // A threshold of 8 means drinking starts at a health of 8.0 or less.
        if (mc.player.getHealth() > health.get()) return;

        int slot = findHealingPotionSlot();
        if (slot < 0) return;

        startDrinking(slot);
    }

    private void tickDrinking() {
        drinkTicks++;

        ItemStack held = mc.player.getMainHandItem();
        // Once the potion is drunk, the hand holds a different item and drinking ends; only the
        // item type is checked here, not its effects.
        boolean stillHoldingPotion = held.getItem() == Items.POTION;

        // drinkTicks is incremented first, so the timeout ends drinking on the 51st tick.
        if (!stillHoldingPotion || drinkTicks > DRINK_TIMEOUT) {
            stopDrinking();
            cooldown = delay.getInt();
            return;
        }

        // Keep the use key held while the potion is still in hand.
        mc.options.keyUse.setDown(true);
    }

    private void startDrinking(int slot) {
        Inventory inv = mc.player.getInventory();
        savedSlot = InventoryUtil.getSelectedSlot(inv);
        InventoryUtil.setSelectedSlot(inv, slot);
        drinking = true;
        drinkTicks = 0;
        mc.options.keyUse.setDown(true);
    }

    private void stopDrinking() {
        // stopDrinking is also called when the client state is incomplete, so options is
        // null-checked.
        if (mc.options != null) {
            mc.options.keyUse.setDown(false);
        }
        if (savedSlot >= 0 && mc.player != null) {
            InventoryUtil.setSelectedSlot(mc.player.getInventory(), savedSlot);
        }
        // Resetting to -1 stops a later stopDrinking call from switching slots again.
        savedSlot = -1;
        drinking = false;
        drinkTicks = 0;
    }

    /** First hotbar slot containing a healing/regen potion, or -1 if none. */
    private int findHealingPotionSlot() {
        Inventory inv = mc.player.getInventory();
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.isEmpty() || stack.getItem() != Items.POTION) continue;
            if (isHealing(stack)) return i;
        }
        return -1;
    }

    private boolean isHealing(ItemStack stack) {
        PotionContents contents = stack.get(DataComponents.POTION_CONTENTS);
        if (contents == null) return false;
        try {
            for (MobEffectInstance effect : contents.getAllEffects()) {
                if (effect.is(MobEffects.INSTANT_HEALTH) || effect.is(MobEffects.REGENERATION)) {
                    return true;
                }
            }
        } catch (Exception ignored) {
            // Treat any failure as non-healing.
        }
        return false;
    }
}
