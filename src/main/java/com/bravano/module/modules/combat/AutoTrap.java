package com.bravano.module.modules.combat;

import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.ModeSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.InventoryUtil;
import com.bravano.util.TargetUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Surrounds a nearby target with blocks, layer by layer from the feet up,
 * then caps the column above them.
 */
public class AutoTrap extends Module {

    private final ModeSetting targets = new ModeSetting("Targets", "Players", "Players", "Mobs", "Both");
    private final NumberSetting range = new NumberSetting("Range", 5.0, 2.0, 8.0, 0.5);
    private final ModeSetting material = new ModeSetting("Material", "Obsidian", "Obsidian", "Cobweb");
    private final NumberSetting blocksPerTick = new NumberSetting("BlocksPerTick", 2, 1, 8, 1);
    private final NumberSetting height = new NumberSetting("Height", 2, 1, 3, 1);

    public AutoTrap() {
        super("AutoTrap", "Encases a nearby target in blocks.", Category.COMBAT);
        addSettings(targets, range, material, blocksPerTick, height);
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.gameMode == null) return;

        LivingEntity target = TargetUtil.nearest(range.get(), targets.get());
        if (target == null) return;

        Item block = material.is("Cobweb") ? Items.COBWEB : Items.OBSIDIAN;
        Inventory inv = mc.player.getInventory();
        int slot = findHotbarSlot(inv, block);
        if (slot < 0) return;

        int saved = InventoryUtil.getSelectedSlot(inv);
        InventoryUtil.setSelectedSlot(inv, slot);
        int budget = blocksPerTick.getInt();

        // Ring the target horizontally on each layer, stopping once this tick's budget is spent.
        int placed = 0;
        BlockPos feet = target.blockPosition();
        final int layers = height.getInt();
        placeLayer:
        for (int dy = 0; dy < layers; dy++) {
            BlockPos level = feet.above(dy);
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                if (placed >= budget) break placeLayer;
                if (place(level.relative(dir))) placed++;
            }
        }

        if (placed < budget) place(feet.above(layers));
        InventoryUtil.setSelectedSlot(inv, saved);
    }

    private int findHotbarSlot(Inventory inv, Item item) {
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
            if (inv.getItem(i).getItem() == item) return i;
        }
        return -1;
    }

    private boolean place(BlockPos target) {
        if (mc.player == null || mc.level == null || mc.gameMode == null) return false;

        BlockState state = mc.level.getBlockState(target);
        if (!state.isAir() && !state.canBeReplaced()) return false;
        Vec3 eyes = mc.player.getEyePosition();
        double range2 = range.get() * range.get();
        if (Vec3.atCenterOf(target).distanceToSqr(eyes) > range2) return false;
        for (Direction dir : Direction.values()) {
            BlockPos neighbor = target.relative(dir);
            BlockState ns = mc.level.getBlockState(neighbor);
            if (ns.isAir() || ns.canBeReplaced()) continue;

            Direction faceDir = dir.getOpposite();
            Vec3i faceVec = faceDir.getUnitVec3i();
            Vec3 hit = Vec3.atCenterOf(neighbor).add(faceVec.getX() * 0.5, faceVec.getY() * 0.5, faceVec.getZ() * 0.5);
            mc.gameMode.useItemOn(mc.player, InteractionHand.MAIN_HAND, new BlockHitResult(hit, faceDir, neighbor, false));
            mc.player.swing(InteractionHand.MAIN_HAND);
            return true;
        }
        return false;
    }
}
