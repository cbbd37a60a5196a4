package com.bravano.util;

import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.PiercingWeapon;

public final class SpearUtil {
    /**
     * Attack damage with no modifiers, used both as the compute base and as the fist baseline.
     */
    private static final double BASE_ATTACK_DAMAGE = 1.0;

    private SpearUtil() {
    }

    /** Whether the stack has a piercing (jab) attack. */
    public static boolean canJab(ItemStack stack) {
        return !stack.isEmpty() && stack.has(DataComponents.PIERCING_WEAPON);
    }

    /** Whether the stack has a kinetic (charge) attack. */
    public static boolean canCharge(ItemStack stack) {
        return !stack.isEmpty() && stack.has(DataComponents.KINETIC_WEAPON);
    }

    /** First hotbar slot with a jab-capable item, or -1. */
    public static int jabSlot() {
        // Requires a non-null player. Scans hotbar slots 0..8 and returns the lowest matching
        // index.
        Inventory inv = Minecraft.getInstance().player.getInventory();
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
            if (canJab(inv.getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    public static int chargeSlot() {
        Inventory inv = Minecraft.getInstance().player.getInventory();
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
            if (canCharge(inv.getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Main-hand attack damage of the stack, computed from its attribute modifiers. */
    public static double damageOf(ItemStack stack) {
        // A stack without a modifiers component uses EMPTY and so computes to the base of 1.0.
        ItemAttributeModifiers modifiers = stack.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS,
                ItemAttributeModifiers.EMPTY);
        return modifiers.compute(Attributes.ATTACK_DAMAGE, BASE_ATTACK_DAMAGE, EquipmentSlot.MAINHAND);
    }

    /**
     * Hotbar slot of the non-jab item that does the most damage above the bare fist,
     * or -1 when nothing hits harder.
     */
    public static int bestSwapWeapon() {
        Inventory inv = Minecraft.getInstance().player.getInventory();
        int best = -1;
        // Starting just above the fist baseline means items computing to 1.0 are never chosen. The
        // comparison is strict, so ties keep the lower slot.
        double bestDamage = BASE_ATTACK_DAMAGE + 0.01;
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
            ItemStack stack = inv.getItem(i);
            // Jab-capable items are skipped even if they deal the most damage.
            if (stack.isEmpty() || canJab(stack)) {
                continue;
            }
            double damage = damageOf(stack);
            if (damage > bestDamage) {
                bestDamage = damage;
                best = i;
            }
        }
        return best;
    }

    /** Sends a yaw/pitch rotation packet to the server directly. */
    public static void sendRotation(float yawDeg, float pitchDeg) {
        Minecraft mc = Minecraft.getInstance();
        // Only sends the packet. The local player's rotation is not changed here.
        mc.player.connection.send(new ServerboundMovePlayerPacket.Rot(yawDeg, pitchDeg,
                mc.player.onGround(), mc.player.horizontalCollision));
    }

    /**
     * Selects the spear slot and performs the piercing attack with a swing.
     *
     * @return false when the slot holds no piercing weapon
     */
    public static boolean jab(int spearSlot) {
        Minecraft mc = Minecraft.getInstance();
        Inventory inv = mc.player.getInventory();
        ItemStack spear = inv.getItem(spearSlot);
        // Checked before switching slots, so a slot without a piercing weapon leaves the selection
        // as it was.
        PiercingWeapon piercing = spear.get(DataComponents.PIERCING_WEAPON);
        if (piercing == null) {
            return false;
        }
        // The slot is selected before the attack so that the attack and swing use the spear in the
        // main hand.
        InventoryUtil.setSelectedSlot(inv, spearSlot);
        mc.gameMode.piercingAttack(piercing);
        mc.player.swing(InteractionHand.MAIN_HAND);
        return true;
    }
}
