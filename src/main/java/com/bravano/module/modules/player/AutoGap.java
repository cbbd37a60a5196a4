package com.bravano.module.modules.player;

import com.bravano.compat.Compat;
import com.bravano.module.Category;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.InventoryUtil;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Emergency heal: when your health drops to the threshold or below, switches to a
 * golden apple in the hotbar and keeps the use key down so you eat it — then releases
 * the key and restores your previous hotbar slot once health is back above the
 * threshold. Enchanted golden apples are used only when {@code AllowEnchanted} is on.
 */
public class AutoGap extends com.bravano.module.Module {

    /**
     * Compared with getHealth(), where a full bar is 20, so the default of 10 means five hearts.
     */
    private final NumberSetting threshold = new NumberSetting("EatBelow", 10, 1, 19, 1);
    private final BooleanSetting enchanted = new BooleanSetting("AllowEnchanted", true);

    private boolean eating = false;
    /**
     * Meaningful only while eating is true; -1 otherwise.
     */
    private int previousSlot = -1;

    public AutoGap() {
        super("AutoGap", "Eats a golden apple when your health gets low.", Category.PLAYER);
        addSettings(threshold, enchanted);
    }

    @Override
    protected void onDisable() {
        stop();
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.options == null) return;

        // A screen is open — the user is doing something else; restore and stand down.
        if (Compat.screen() != null) {
            if (eating) stop();
            return;
        }

        boolean lowHealth = mc.player.getHealth() <= threshold.get();

        if (!eating) {
            if (!lowHealth) return;
            int slot = findGapSlot();
            if (slot < 0) return; // none available
            // Saved before switching so stop() can put the hotbar back.
            previousSlot = InventoryUtil.getSelectedSlot(mc.player.getInventory());
            InventoryUtil.setSelectedSlot(mc.player.getInventory(), slot);
            eating = true;
            mc.options.keyUse.setDown(true);
        } else {
            // Still eating: keep holding use while the gap we grabbed is still in
            // hand and we're still below the threshold; otherwise let go and finish.
            boolean stillHolding = isGap(mc.player.getMainHandItem()) && lowHealth;
            if (!stillHolding) {
                stop();
            } else {
                // Use is held down again each tick while eating continues.
                mc.options.keyUse.setDown(true);
            }
        }
    }

    /** Releases use and puts the hotbar back where it was. */
    private void stop() {
        // Use is released even when not eating, so disabling always lets go of the key.
        if (mc.options != null) mc.options.keyUse.setDown(false);
        // The slot is restored only when this module changed it.
        if (eating && previousSlot >= 0 && mc.player != null) {
            InventoryUtil.setSelectedSlot(mc.player.getInventory(), previousSlot);
        }
        eating = false;
        previousSlot = -1;
    }

    private boolean isGap(ItemStack stack) {
        // Plain golden apples always qualify; enchanted ones only with AllowEnchanted on.
        if (stack.getItem() == Items.GOLDEN_APPLE) return true;
        return enchanted.get() && stack.getItem() == Items.ENCHANTED_GOLDEN_APPLE;
    }

    /** First hotbar slot (0..8) holding a golden apple, or -1. */
    private int findGapSlot() {
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
            if (isGap(mc.player.getInventory().getItem(i))) return i;
        }
        return -1;
    }
}
