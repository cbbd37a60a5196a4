/*
 * Every Delay ticks while the attack key is held on an entity, scans the nine hotbar slots, rates
 * each stack by its mainhand attack damage and selects the best one. The slot held before the
 * first switch is remembered until onDisable selects it again; onEnable clears that slot and the
 * countdown.
 */
package com.bravano.module.modules.player;

import com.bravano.module.Category;
import com.bravano.setting.NumberSetting;
import com.bravano.util.InventoryUtil;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.phys.EntityHitResult;

/**
 * Switches to the highest-attack-damage hotbar stack while the attack key is held
 * on an entity.
 */
public class AutoWeapon extends com.bravano.module.Module {

    /** Bare-fist attack damage used as a floor when comparing stacks. */
    private static final double BASE_ATTACK_DAMAGE = 1.0;

    /**
     * Ticks to skip between scans; 0 scans on every attacking tick.
     */
    private final NumberSetting delay = new NumberSetting("Delay", 2, 0, 20, 1);

    private int ticks = 0;
    /**
     * -1 means no slot is stored yet.
     */
    private int originalSlot = -1;

    public AutoWeapon() {
        super("AutoWeapon", "Holds the strongest weapon in your hotbar while attacking.",
                Category.PLAYER);
        addSettings(delay);
    }

    @Override
    protected void onEnable() {
        ticks = 0;
        originalSlot = -1;
    }

    @Override
    protected void onDisable() {
        // Only a stored hotbar index (0-8) is restored; the stored slot is then cleared either
        // way.
        if (originalSlot >= 0 && originalSlot <= 8 && mc.player != null) {
            InventoryUtil.setSelectedSlot(mc.player.getInventory(), originalSlot);
        }
        originalSlot = -1;
        ticks = 0;
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.options == null) return;

        if (!mc.options.keyAttack.isDown()) return;
        if (!(mc.hitResult instanceof EntityHitResult)) return;

        // The countdown only runs while attacking an entity, so idle ticks don't use it up. With
        // Delay 2: scan, skip two ticks, scan again.
        if (ticks > 0) {
            ticks--;
            return;
        }
        ticks = delay.getInt();

        int current = InventoryUtil.getSelectedSlot(mc.player.getInventory());
        if (current < 0 || current > 8) return; // selected slot must be the hotbar

        int bestSlot = current;
        double bestDamage = damageOf(current);
        // Only strictly higher damage wins, so a tie keeps the current slot, and among other slots
        // the lowest index wins.
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
            if (i == current) continue;
            double damage = damageOf(i);
            if (damage > bestDamage) {
                bestDamage = damage;
                bestSlot = i;
            }
        }

        if (bestSlot != current) {
            // Set only on the first switch, so later switches still return to the slot the player
            // started on.
            if (originalSlot < 0) originalSlot = current;
            InventoryUtil.setSelectedSlot(mc.player.getInventory(), bestSlot);
        }
    }

    /** Mainhand attack damage of the hotbar stack at {@code slot} (empty hand sets a floor). */
    private double damageOf(int slot) {
        ItemStack stack = mc.player.getInventory().getItem(slot);
        if (stack.isEmpty()) return BASE_ATTACK_DAMAGE;
        ItemAttributeModifiers modifiers = stack.getOrDefault(
                DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
        // Starts from 1.0 and applies the stack's attack-damage modifiers for the main hand, so a
        // stack with no modifiers rates 1.0, the same as an empty hand.
        return modifiers.compute(Attributes.ATTACK_DAMAGE, BASE_ATTACK_DAMAGE,
                EquipmentSlot.MAINHAND);
    }
}
