package com.bravano.module.modules.combat;

import com.bravano.module.Category;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.ModeSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.InventoryUtil;
import com.bravano.util.TargetUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Detonates End Crystals near the player and places new ones on obsidian or
 * bedrock blocks around the nearest target.
 *
 * <p>Each tick with a target in range, the nearest crystal within
 * {@code Range} is attacked if there is one; otherwise a crystal from the
 * hotbar is placed on the closest obsidian/bedrock block near the target that
 * has air above it and lies within {@code Range} of the player's eyes.
 */
public class CrystalAura extends com.bravano.module.Module {

    private final ModeSetting targets = new ModeSetting("Targets", "Both", "Mobs", "Players", "Both");
    private final NumberSetting range = new NumberSetting("Range", 4.0, 2.0, 6.0, 0.5);
    private final BooleanSetting place = new BooleanSetting("Place", true);
    private final BooleanSetting breakCrystals = new BooleanSetting("Break", true);
    private final NumberSetting delay = new NumberSetting("Delay", 1, 0, 10, 1);

    private int cooldown = 0;

    public CrystalAura() {
        super("CrystalAura", "Places and detonates End Crystals near your target.", Category.COMBAT);
        addSettings(targets, range, place, breakCrystals, delay);
    }

    @Override
    protected void onEnable() {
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

        // Try breaking first, then placing
        if (breakCrystals.get() && detonateNearby()) {
            cooldown = delay.getInt();
            return;
        }
        if (place.get() && placeNear(target)) {
            cooldown = delay.getInt();
        }
    }

    /**
     * Attacks the nearest End Crystal entity within range. Returns true if
     * a crystal was found and attacked.
     */
    private boolean detonateNearby() {
        double rangeSq = range.get() * range.get();
        EndCrystal best = null;
        double bestDist = Double.MAX_VALUE;
        for (Entity e : mc.level.entitiesForRendering()) {
            if (!(e instanceof EndCrystal crystal) || !crystal.isAlive()) continue;
            double d = mc.player.distanceToSqr(crystal);
            if (d > rangeSq || d >= bestDist) continue;
            bestDist = d;
            best = crystal;
        }
        if (best == null) return false;

        // Attack the crystal entity directly
        mc.gameMode.attack(mc.player, best);
        mc.player.swing(InteractionHand.MAIN_HAND);
        return true;
    }

    /**
     * Places an End Crystal on a suitable obsidian/bedrock block near the
     * target. Returns true if a crystal was placed.
     */
    private boolean placeNear(LivingEntity target) {
        int slot = findHotbarSlot();
        if (slot < 0) return false;

        // Find a suitable base block near the target
        BlockPos base = findCrystalBase(target);
        if (base == null) return false;

        int previous = InventoryUtil.getSelectedSlot(mc.player.getInventory());
        InventoryUtil.setSelectedSlot(mc.player.getInventory(), slot);
        try {
            Vec3 hit = Vec3.atCenterOf(base).add(0, 0.5, 0);
            mc.gameMode.useItemOn(mc.player, InteractionHand.MAIN_HAND,
                    new BlockHitResult(hit, Direction.UP, base, false));
            mc.player.swing(InteractionHand.MAIN_HAND);
        } finally {
            InventoryUtil.setSelectedSlot(mc.player.getInventory(), previous);
        }
        return true;
    }

    /**
     * Scans for an obsidian/bedrock block with air above it near the target
     * that is within range of the player's eye position.
     */
    private BlockPos findCrystalBase(LivingEntity target) {
        BlockPos center = target.blockPosition();
        Vec3 eyes = mc.player.getEyePosition();
        double rangeSq = range.get() * range.get();

        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;

        for (int x = -2; x <= 2; x++) {
            for (int y = -2; y <= 1; y++) {
                for (int z = -2; z <= 2; z++) {
                    BlockPos pos = center.offset(x, y, z);
                    if (!isCrystalBase(pos)) continue;

                    double d = eyes.distanceToSqr(Vec3.atCenterOf(pos));
                    if (d > rangeSq || d >= bestDist) continue;

                    bestDist = d;
                    best = pos;
                }
            }
        }
        return best;
    }

    /**
     * Returns true if the block at {@code pos} is obsidian or bedrock and
     * the block above is air (so a crystal can be placed on it).
     */
    private boolean isCrystalBase(BlockPos pos) {
        BlockState state = mc.level.getBlockState(pos);
        if (state.getBlock() != Blocks.OBSIDIAN && state.getBlock() != Blocks.BEDROCK) {
            return false;
        }
        return mc.level.getBlockState(pos.above()).isAir();
    }

    private int findHotbarSlot() {
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
            if (mc.player.getInventory().getItem(i).getItem() == Items.END_CRYSTAL) {
                return i;
            }
        }
        return -1;
    }
}
