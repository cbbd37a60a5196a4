/*
 * Once per tick while enabled, counts down a cooldown, then picks the nearest in-range target of
 * the chosen kind and finds the first hotbar slot holding any of the three anvil items. If the
 * block `height` above the target's feet is reachable and every block from two up to it is air, it
 * places the anvil there. The hotbar selection is switched to the anvil only for the use call and
 * put back afterwards, and the cooldown restarts only after a placement attempt, so failed
 * searches retry on the next tick.
 */
package com.bravano.module.modules.combat;

import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.ModeSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.InventoryUtil;
import com.bravano.util.ReachUtil;
import com.bravano.util.TargetUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Drops an anvil on the head of the nearest target if one is in the hotbar, then
 * restores the previously selected hotbar slot.
 */
public class AutoAnvil extends Module {

    /**
     * Any of these item identities counts as an anvil; findAnvilSlot compares each hotbar item
     * against them by reference.
     */
    private static final Item[] ANVILS = { Items.ANVIL, Items.CHIPPED_ANVIL, Items.DAMAGED_ANVIL };

    private final ModeSetting targets = new ModeSetting("Targets", "Players", "Players", "Mobs", "Both");
    private final NumberSetting range = new NumberSetting("Range", 5, 2, 6, 0.5);
    private final NumberSetting height = new NumberSetting("Height", 3, 2, 5, 1);
    private final NumberSetting delay = new NumberSetting("Delay", 20, 5, 60, 1);

    /**
     * Ticks left before the next attempt; reset to zero on enable and disable so toggling the
     * module skips any pending wait.
     */
    private int cooldown = 0;

    public AutoAnvil() {
        super("AutoAnvil", "Drops an anvil on the head of the nearest target.", Category.COMBAT);
        addSettings(targets, range, height, delay);
    }

    @Override
    protected void onEnable() {
        cooldown = 0;
    }

    @Override
    protected void onDisable() {
        cooldown = 0;
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.gameMode == null) return;
        if (cooldown > 0) {
            cooldown--;
            return;
        }

        LivingEntity target = TargetUtil.nearest(range.get(), targets.get());
        if (target == null) return;

        Inventory inv = mc.player.getInventory();
        int anvilSlot = findAnvilSlot(inv);
        if (anvilSlot < 0) return;

        BlockPos base = target.blockPosition();
        // Required clear height above target's feet: between 2 and height.
        int clearHeight = height.getInt();
        // With the default height 3, a target standing at y=64 gives dest at y=67.
        BlockPos dest = base.above(clearHeight);
        if (!ReachUtil.canReachBlock(dest)) return;

        // Starts at 2 because the target's body occupies the first two blocks; with height 3, the
        // blocks at y+2 and y+3 must both be air or nothing is placed.
        for (int i = 2; i <= clearHeight; i++) {
            if (!mc.level.getBlockState(base.above(i)).isAir()) return;
        }

        int prevSlot = InventoryUtil.getSelectedSlot(inv);
        InventoryUtil.setSelectedSlot(inv, anvilSlot);
        try {
            // The hit is aimed at the UP face of dest itself, at its centre.
            BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(dest), Direction.UP, dest, false);
            mc.gameMode.useItemOn(mc.player, InteractionHand.MAIN_HAND, hit);
            mc.player.swing(InteractionHand.MAIN_HAND);
        } finally {
            InventoryUtil.setSelectedSlot(inv, prevSlot);
        }
        // Set only after an attempt; the early returns above leave cooldown at zero, so the search
        // repeats every tick until something is placed.
        cooldown = delay.getInt();
    }

    private int findAnvilSlot(Inventory inv) {
        // Only hotbar slots 0 to SELECTION_SIZE-1 are searched; returns the lowest matching slot,
        // or -1 if none holds an anvil.
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
            Item it = inv.getItem(i).getItem();
            for (Item a : ANVILS) {
                if (it == a) return i;
            }
        }
        return -1;
    }
}
