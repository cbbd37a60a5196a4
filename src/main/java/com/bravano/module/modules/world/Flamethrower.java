package com.bravano.module.modules.world;

import com.bravano.compat.Compat;
import com.bravano.module.Category;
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
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class Flamethrower extends com.bravano.module.Module {
    private final ModeSetting targets = new ModeSetting("Targets", "Mobs", "Mobs", "Players", "Both");
    private final NumberSetting range = new NumberSetting("Range", 4.0, 1.0, 5.0, 0.5);
    private final NumberSetting delay = new NumberSetting("Delay", 10.0, 1.0, 40.0, 1.0);

    private int cooldown = 0;

    public Flamethrower() {
        super("Flamethrower", "Lights fire under the nearest target with flint and steel.", Category.WORLD);
        addSettings(targets, range, delay);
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
        if (Compat.screen() != null) return;

        if (cooldown > 0) {
            cooldown--;
            return;
        }

        // The target comes from TargetUtil, which uses the Targets mode and the Range in blocks.
        LivingEntity target = TargetUtil.nearest(range.get(), targets.get());
        if (target == null) return;

        BlockPos feet = target.blockPosition();
        BlockPos below = feet.below();

        // Fire needs an air cell at the target's feet and a sturdy top face below to sit on.
        if (!mc.level.getBlockState(feet).isAir()) return;
        if (!mc.level.getBlockState(below).isFaceSturdy(mc.level, below, Direction.UP)) return;
        // The reach check is against the block below, which is the block actually clicked.
        if (!ReachUtil.canReachBlock(below)) return;

        Inventory inventory = mc.player.getInventory();
        int slot = findFlintAndSteel(inventory);
        if (slot < 0) return;

        int previous = InventoryUtil.getSelectedSlot(inventory);
        try {
            InventoryUtil.setSelectedSlot(inventory, slot);
            Vec3 topFace = Vec3.atCenterOf(below).add(0, 0.5, 0);
            mc.gameMode.useItemOn(
                mc.player,
                InteractionHand.MAIN_HAND,
                new BlockHitResult(topFace, Direction.UP, below, false)
            );
            mc.player.swing(InteractionHand.MAIN_HAND);
            // Set inside the try, so the cooldown starts only when the click call returns
            // normally.
            cooldown = delay.getInt();
        } finally {
            InventoryUtil.setSelectedSlot(inventory, previous);
        }
    }

    private int findFlintAndSteel(Inventory inventory) {
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
            // Hotbar slots 0 to 8 only. The selected slot is switched even if flint and steel is
            // already in it.
            if (inventory.getItem(i).getItem() == Items.FLINT_AND_STEEL) return i;
        }
        return -1;
    }
}
