package com.bravano.module.modules.combat;

import com.bravano.compat.Compat;
import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.InventoryUtil;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Throws XP bottles at your feet (camera pitched down) to repair Mending
 * gear worn as armor or held in the main hand. The real pitch and hotbar slot
 * are restored right after the throw.
 */
public class AutoXP extends Module {

    private final NumberSetting delay = new NumberSetting("Delay", 10, 1, 60, 1);
    private final BooleanSetting onlyWhenDamaged = new BooleanSetting("OnlyWhenDamaged", true);

    private static final EquipmentSlot[] ARMOR = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
    };

    private int cooldown = 0;
    private int savedSlot = -1;

    public AutoXP() {
        super("AutoXP", "Throws XP bottles at your feet to repair Mending gear.", Category.COMBAT);
        addSettings(delay, onlyWhenDamaged);
    }

    @Override
    protected void onEnable() {
        cooldown = 0;
        savedSlot = -1;
    }

    @Override
    protected void onDisable() {
        restoreSlot();
        cooldown = 0;
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.gameMode == null) return;

        if (Compat.screen() != null) {
            return;
        }

        if (cooldown > 0) {
            cooldown--;
            return;
        }

        if (onlyWhenDamaged.get() && !hasDamagedGear()) return;

        int bottleSlot = findBottleSlot();
        if (bottleSlot < 0) return;

        throwBottle(bottleSlot);
        cooldown = delay.getInt();
    }

    private void throwBottle(int bottleSlot) {
        Inventory inv = mc.player.getInventory();
        savedSlot = InventoryUtil.getSelectedSlot(inv);
        float savedPitch = mc.player.getXRot();

        try {
            InventoryUtil.setSelectedSlot(inv, bottleSlot);
            mc.player.setXRot(90f);
            mc.gameMode.useItem(mc.player, InteractionHand.MAIN_HAND);
            mc.player.swing(InteractionHand.MAIN_HAND);
        } finally {
            mc.player.setXRot(savedPitch);
            restoreSlot();
        }
    }

    private void restoreSlot() {
        if (savedSlot >= 0 && mc.player != null) {
            InventoryUtil.setSelectedSlot(mc.player.getInventory(), savedSlot);
        }
        savedSlot = -1;
    }

    private int findBottleSlot() {
        Inventory inv = mc.player.getInventory();
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
            ItemStack s = inv.getItem(i);
            if (!s.isEmpty() && s.getItem() == Items.EXPERIENCE_BOTTLE) return i;
        }
        return -1;
    }

    private boolean hasDamagedGear() {
        for (EquipmentSlot slot : ARMOR) {
            if (isDamaged(mc.player.getItemBySlot(slot))) return true;
        }
        return isDamaged(mc.player.getMainHandItem());
    }

    private boolean isDamaged(ItemStack stack) {
        return !stack.isEmpty() && stack.isDamageableItem() && stack.getDamageValue() > 0;
    }
}
