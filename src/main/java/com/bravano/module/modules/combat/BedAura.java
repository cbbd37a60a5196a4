package com.bravano.module.modules.combat;

import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.NumberSetting;
import com.bravano.util.InventoryUtil;
import com.bravano.util.TargetUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.BedItem;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Place a bed next to the target, then right-click it to detonate it into an
 * explosion, repeating on a cycle. Beds only explode outside the Overworld,
 * so this only does anything in those dimensions.
 */
public class BedAura extends Module {

    private final NumberSetting range = new NumberSetting("Range", 4.0, 2.0, 6.0, 0.5);
    private final NumberSetting delay = new NumberSetting("Delay", 2, 0, 20, 1);

    private int state = STATE_PLACE;
    private int cooldown = 0;
    private BlockPos bedPos = null;

    public BedAura() {
        super("BedAura", "Places beds beside your target and sets them off.", Category.COMBAT);
        addSettings(range, delay);
    }

    @Override
    protected void onEnable() {
        reset();
    }

    @Override
    protected void onDisable() {
        reset();
    }

    private void reset() {
        state = STATE_PLACE;
        cooldown = 0;
        bedPos = null;
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.gameMode == null) return;

        if (cooldown > 0) {
            cooldown--;
            return;
        }

        // A bed that was broken or replaced means the cycle is dead - restart it.
        if (state == STATE_EXPLODE && !isBedAt(bedPos)) {
            reset();
        }

        boolean acted = state == STATE_PLACE ? doPlace() : doExplode();
        if (acted) {
            cooldown = delay.getInt();
        }
    }

    private boolean doPlace() {
        int slot = findBedSlot();
        if (slot < 0) return false;

        LivingEntity target = TargetUtil.nearest(range.get(), "Both");
        if (target == null) return false;

        BlockPos spot = findPlaceSpot(target);
        if (spot == null) return false;

        if (!placeAt(spot, slot)) return false;
        bedPos = spot;
        state = STATE_EXPLODE;
        return true;
    }

    private boolean doExplode() {
        if (bedPos == null) return false;

        // Right-clicking a bed outside the Overworld sets it off instead of sleeping.
        Vec3 hit = Vec3.atCenterOf(bedPos).add(0, 0.5, 0);
        mc.gameMode.useItemOn(mc.player, InteractionHand.MAIN_HAND, new BlockHitResult(hit, Direction.UP, bedPos, false));
        mc.player.swing(InteractionHand.MAIN_HAND);

        state = STATE_PLACE;
        bedPos = null;
        return true;
    }

    private boolean isBedAt(BlockPos pos) {
        if (pos == null) return false;
        return mc.level.getBlockState(pos).getBlock() instanceof BedBlock;
    }

    private BlockPos findPlaceSpot(LivingEntity target) {
        BlockPos center = target.blockPosition();
        Vec3 eyes = mc.player.getEyePosition();
        double range2 = range.get() * range.get();
        BlockPos self = mc.player.blockPosition();

        // A bed is two blocks, so the spot must be free, have a free horizontal
        // neighbour for the other half, and touch a solid block to click against.
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = 0; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    BlockPos pos = center.offset(dx, dy, dz);
                    if (pos.equals(self) || pos.equals(self.above())) continue;
                    if (!isFree(pos)) continue;
                    if (!hasFreeNeighbor(pos)) continue;
                    if (!hasSupport(pos)) continue;

                    double d = eyes.distanceToSqr(Vec3.atCenterOf(pos));
                    if (d > range2) continue;
                    if (d < bestDist) {
                        bestDist = d;
                        best = pos;
                    }
                }
            }
        }
        return best;
    }

    private boolean isFree(BlockPos pos) {
        BlockState state = mc.level.getBlockState(pos);
        return state.isAir() || state.canBeReplaced();
    }

    private boolean hasFreeNeighbor(BlockPos pos) {
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            if (isFree(pos.relative(dir))) return true;
        }
        return false;
    }

    private boolean hasSupport(BlockPos pos) {
        for (Direction dir : Direction.values()) {
            if (!isFree(pos.relative(dir))) return true;
        }
        return false;
    }

    private boolean placeAt(BlockPos target, int slot) {
        int saved = InventoryUtil.getSelectedSlot(mc.player.getInventory());
        InventoryUtil.setSelectedSlot(mc.player.getInventory(), slot);
        try {
            for (Direction dir : new Direction[]{Direction.DOWN, Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST, Direction.UP}) {
                BlockPos neighbor = target.relative(dir);
                if (isFree(neighbor)) continue;

                Direction faceDir = dir.getOpposite();
                Vec3i faceVec = faceDir.getUnitVec3i();
                Vec3 hit = Vec3.atCenterOf(neighbor).add(faceVec.getX() * 0.5, faceVec.getY() * 0.5, faceVec.getZ() * 0.5);
                mc.gameMode.useItemOn(mc.player, InteractionHand.MAIN_HAND, new BlockHitResult(hit, faceDir, neighbor, false));
                mc.player.swing(InteractionHand.MAIN_HAND);
                return true;
            }
            return false;
        } finally {
            InventoryUtil.setSelectedSlot(mc.player.getInventory(), saved);
        }
    }

    private int findBedSlot() {
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
            if (mc.player.getInventory().getItem(i).getItem() instanceof BedItem) return i;
        }
        return -1;
    }

    private static final int STATE_PLACE = 0;
    private static final int STATE_EXPLODE = 1;
}
