package com.bravano.module.modules.smp;

import com.bravano.compat.Compat;
import com.bravano.module.Category;
import com.bravano.setting.NumberSetting;
import com.bravano.util.InventoryUtil;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/** When hunger drops below the threshold, equips a food item and holds "use". */
public class AutoEat extends com.bravano.module.Module {

    private final NumberSetting threshold = new NumberSetting("EatBelow", 16, 1, 19, 1);

    private boolean eating = false;
    private int previousSlot = -1;

    public AutoEat() {
        super("AutoEat", "Eats food automatically when hungry.", Category.PLAYER);
        addSettings(threshold);
    }

    @Override
    protected void onDisable() {
        stopEating();
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.options == null) return;
        // Never eat behind an open screen.
        if (Compat.screen() != null) {
            if (eating) stopEating();
            return;
        }

        int food = mc.player.getFoodData().getFoodLevel();

        if (!eating) {
            if (food > threshold.getInt()) return;
            int slot = findFoodHotbarSlot();
            if (slot < 0) return;          // no food available
            previousSlot = InventoryUtil.getSelectedSlot(mc.player.getInventory());
            InventoryUtil.setSelectedSlot(mc.player.getInventory(), slot);
            eating = true;
            mc.options.keyUse.setDown(true);
        } else {
            ItemStack held = mc.player.getMainHandItem();
            boolean stillFood = held.has(DataComponents.FOOD);
            if (!stillFood || food >= 20) {
                stopEating();
            } else {
                // Keep "use" held until the item finishes and is consumed.
                mc.options.keyUse.setDown(true);
            }
        }
    }

    private void stopEating() {
        if (mc.options != null) {
            mc.options.keyUse.setDown(false);
        }
        if (eating && previousSlot >= 0 && mc.player != null) {
            InventoryUtil.setSelectedSlot(mc.player.getInventory(), previousSlot);
        }
        eating = false;
        previousSlot = -1;
    }

    private int findFoodHotbarSlot() {
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
            ItemStack stack = mc.player.getInventory().getItem(i);
            if (!stack.isEmpty() && stack.has(DataComponents.FOOD)) return i;
        }
        return -1;
    }
}
