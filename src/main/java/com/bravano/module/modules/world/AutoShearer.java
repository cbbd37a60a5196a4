package com.bravano.module.modules.world;

import com.bravano.compat.Compat;
import com.bravano.module.Category;
import com.bravano.setting.NumberSetting;
import com.bravano.util.InventoryUtil;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class AutoShearer extends com.bravano.module.Module {
    private final NumberSetting range = new NumberSetting("Range", 4.0, 1.0, 5.0, 0.5);
    private final NumberSetting delay = new NumberSetting("Delay", 10.0, 1.0, 40.0, 1.0);

    private int cooldown = 0;
    /**
     * Kept in a field rather than a local so onDisable can still restore the slot. -1 means
     * nothing is saved.
     */
    private int savedSlot = -1;

    public AutoShearer() {
        super("AutoShearer", "Shears woolly sheep near you with hotbar shears.", Category.WORLD);
        addSettings(range, delay);
    }

    @Override
    protected void onEnable() {
        cooldown = 0;
    }

    @Override
    protected void onDisable() {
        restoreSlot();
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.gameMode == null) return;
        if (Compat.screen() != null) return;
        if (cooldown > 0) {
            cooldown--;
            return;
        }

        Inventory inv = mc.player.getInventory();
        int shearsSlot = findShears(inv);
        if (shearsSlot < 0) return;

        Sheep target = findSheep();
        if (target == null) return;

        // The current slot is saved before any switch, and restoreSlot in finally puts it back and
        // clears the saved value.
        savedSlot = InventoryUtil.getSelectedSlot(inv);
        try {
            if (shearsSlot != savedSlot) InventoryUtil.setSelectedSlot(inv, shearsSlot);
            Compat.interact(mc.player, target, InteractionHand.MAIN_HAND);
            mc.player.swing(InteractionHand.MAIN_HAND);
        } finally {
            restoreSlot();
        }
        cooldown = delay.getInt();
    }

    private Sheep findSheep() {
        double max = range.get();
        double maxSq = max * max;
        Sheep best = null;
        double bestSq = Double.MAX_VALUE;
        for (Entity e : mc.level.entitiesForRendering()) {
            if (!(e instanceof Sheep sheep)) continue;
            if (!sheep.isAlive() || sheep.isRemoved()) continue;
            // Only sheep that readyForShearing reports as shearable, and that are not leashed, are
            // considered. The nearest one within Range wins, and the first found wins a tie.
            if (!sheep.readyForShearing()) continue;
            if (sheep.isLeashed()) continue;
            double distSq = mc.player.distanceToSqr(sheep);
            if (distSq > maxSq || distSq >= bestSq) continue;
            best = sheep;
            bestSq = distSq;
        }
        return best;
    }

    private static int findShears(Inventory inv) {
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.isEmpty()) continue;
            if (stack.getItem() == Items.SHEARS) return i;
        }
        return -1;
    }

    private void restoreSlot() {
        if (savedSlot >= 0 && mc.player != null) {
            InventoryUtil.setSelectedSlot(mc.player.getInventory(), savedSlot);
        }
        savedSlot = -1;
    }
}
