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
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * When a target is in range, place a cobweb at their feet from a hotbar slot,
 * then wait for the configured delay before trying again.
 */
public class AutoWeb extends Module {

    private final ModeSetting targets = new ModeSetting("Targets", "Players", "Players", "Mobs", "Both");
    private final NumberSetting range = new NumberSetting("Range", 4.5, 2, 6, 0.5);
    private final NumberSetting delay = new NumberSetting("Delay", 10, 1, 40, 1);
    private int cooldown = 0;

    public AutoWeb() {
        super("AutoWeb", "Places a cobweb at the nearest target's feet.", Category.COMBAT);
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
        if (cooldown > 0) {
            cooldown--;
            return;
        }

        LivingEntity target = TargetUtil.nearest(range.get(), targets.get());
        if (target == null) return;

        BlockPos feet = target.blockPosition();
        // Only web an air block, and never one overlapping our own hitbox.
        if (!mc.level.getBlockState(feet).isAir()) return;
        if (!ReachUtil.canReachBlock(feet)) return;
        if (mc.player.getBoundingBox().intersects(new AABB(feet))) return;

        Inventory inv = mc.player.getInventory();
        int slot = findCobwebSlot(inv);
        if (slot < 0) return;

        int saved = InventoryUtil.getSelectedSlot(inv);
        InventoryUtil.setSelectedSlot(inv, slot);
        try {
            // Click the feet block itself, on its top face.
            BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(feet), Direction.UP, feet, false);
            mc.gameMode.useItemOn(mc.player, InteractionHand.MAIN_HAND, hit);
            mc.player.swing(InteractionHand.MAIN_HAND);
        } finally {
            InventoryUtil.setSelectedSlot(inv, saved);
        }
        cooldown = delay.getInt();
    }

    private int findCobwebSlot(Inventory inv) {
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
            if (inv.getItem(i).getItem() == Items.COBWEB) return i;
        }
        return -1;
    }
}
