package com.bravano.module.modules.movement;

import com.bravano.compat.Compat;
import com.bravano.module.Category;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.InventoryUtil;
import com.bravano.util.SpearUtil;

import net.minecraft.world.entity.player.Inventory;

/**
 * Keeps you lunging forward: hold W and it jabs with a Lunge spear on a timer.
 * With Swap on, the spear is swapped in for each jab and the previous slot is
 * restored on the next tick, so the spear's cooldown doesn't slow you. With
 * Swap off, the spear is selected once and stays selected for later jabs.
 * "OnlySprinting" limits jabbing to while you sprint.
 */
public class LungeDash extends com.bravano.module.Module {
    private final NumberSetting interval = new NumberSetting("EveryTicks", 6, 2, 20, 1);
    private final BooleanSetting swap = new BooleanSetting("Swap", true);
    private final BooleanSetting onlySprinting = new BooleanSetting("OnlySprinting", false);

    private int timer;
    private int backSlot = -1;     // slot to restore on the tick after a swapped jab

    public LungeDash() {
        super("LungeDash", "Hold W to keep lunging forward with a Lunge spear (swaps so its cooldown doesn't slow you).", Category.MOVEMENT);
        addSettings(interval, swap, onlySprinting);
    }

    @Override
    protected void onDisable() {
        // Disabling between a swapped jab and its restore tick would leave the spear selected, so
        // the old slot is put back here.
        if (backSlot >= 0 && mc.player != null)
            InventoryUtil.setSelectedSlot(mc.player.getInventory(), backSlot);
        backSlot = -1;
    }

    @Override
    public void onTick() {
        Inventory inv = mc.player.getInventory();

        // Swap back to the original slot one tick after a swapped jab.
        if (backSlot >= 0) {
            InventoryUtil.setSelectedSlot(inv, backSlot);
            backSlot = -1;
            // The restore tick does nothing else and doesn't count the timer down. With EveryTicks
            // 6, swapped jabs land 7 ticks apart and unswapped ones 6 apart.
            return;
        }

        // Counts down even while W is released or a screen is open, so a jab is ready as soon as
        // input resumes.
        if (timer > 0) timer--;
        if (Compat.screen() != null) return;
        if (!mc.options.keyUp.isDown()) return;          // only while holding W
        if (timer > 0) return;
        if (onlySprinting.get() && !mc.player.isSprinting()) return;
        if (mc.player.isPassenger() || mc.player.isFallFlying() || mc.player.isInWater()) return;

        int spear = SpearUtil.jabSlot();
        // A negative slot means there is no spear to jab with.
        if (spear < 0) return;

        int current = InventoryUtil.getSelectedSlot(inv);
        if (!swap.get() && current != spear) {
            // Pick the spear once; future re-jabs reuse it without swapping back.
            InventoryUtil.setSelectedSlot(inv, spear);
            // Selecting is this tick's whole action; the timer is untouched, so the jab comes on
            // the next tick.
            return;
        }
        // In swap mode, remember the previous slot so it is restored next tick.
        if (SpearUtil.jab(spear) && swap.get() && current != spear) backSlot = current;
        // Restarted whether or not the jab succeeded.
        timer = interval.getInt();
    }
}
