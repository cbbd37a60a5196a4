package com.bravano.module.modules.fun;

import com.bravano.module.Category;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.InventoryUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Auto-bridges: places a block under you whenever you're walking off an edge (or tower
 *  straight up). */
public class Scaffold extends com.bravano.module.Module {
    private final BooleanSetting tower = new BooleanSetting("Tower", false);
    private final BooleanSetting autoSwitch = new BooleanSetting("AutoSwitch", true);
    /** Look-ahead factor on the current motion when picking bridge targets, so the
     *  foundation appears under where you're *going* rather than where you are.
     *  0 = place under current position only. */
    private final NumberSetting predict = new NumberSetting("Predict", 2, 0, 4, 0.5);
    /** How many bridge blocks may be placed per tick. */
    private final NumberSetting perTick = new NumberSetting("BlocksPerTick", 2, 1, 5, 1);

    public Scaffold() {
        super("Scaffold", "Bridges by auto-placing blocks under you.", Category.WORLD);
        addSettings(tower, autoSwitch, predict, perTick);
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.gameMode == null) return;

        int prev = InventoryUtil.getSelectedSlot(mc.player.getInventory());
        // Returns before the try block; in that case no slot was changed, so there is nothing to
        // restore.
        if (!ensureBlockInHand()) return;

        try {
            if (tower.get() && mc.options.keyJump.isDown() && mc.player.onGround()) {
                // Vanilla-style upward launch.
                Vec3 v = mc.player.getDeltaMovement();
                // Applied only on the ground, so holding jump gives one launch per landing.
                mc.player.setDeltaMovement(v.x, 0.42, v.z);
            }

            // Place at the target positions that are currently replaceable; positions
            // already solid are skipped.
            int placed = 0;
            for (BlockPos target : bridgeTargets()) {
                // Read on each pass; once the cap is reached, the remaining targets wait for a
                // later tick.
                if (placed >= perTick.getInt()) break;
                if (!mc.level.getBlockState(target).canBeReplaced()) continue;
                if (placeAt(target)) placed++;
            }
        } finally {
            // Restore the player's hotbar slot so the bridge block doesn't stick.
            if (autoSwitch.get()) InventoryUtil.setSelectedSlot(mc.player.getInventory(), prev);
        }
    }

    /** Current footing first (never skipped), then the footing ahead along the current
     *  motion vector, then the footing half-way there. */
    private List<BlockPos> bridgeTargets() {
        // For Predict 2 and x speed 0.3, the ahead point is 0.6 blocks forward and the half-way
        // point 0.3 blocks forward.
        List<BlockPos> out = new ArrayList<>();
        BlockPos feet = mc.player.blockPosition();
        out.add(feet.below());
        double lead = predict.get();
        if (lead > 0) {
            Vec3 v = mc.player.getDeltaMovement();
            Vec3 ahead = mc.player.position().add(v.x * lead, 0, v.z * lead);
            // Coordinates are floored into a block, so small motion often lands in the current
            // block and is skipped.
            BlockPos aheadFoot = BlockPos.containing(ahead).below();
            if (!aheadFoot.equals(feet.below())) out.add(aheadFoot);
            Vec3 halfway = mc.player.position().add(v.x * lead * 0.5, 0, v.z * lead * 0.5);
            BlockPos halfwayFoot = BlockPos.containing(halfway).below();
            // Deduplicated against both the feet target and the ahead target.
            if (!halfwayFoot.equals(feet.below()) && !out.contains(halfwayFoot)) out.add(halfwayFoot);
        }
        return out;
    }

    private boolean ensureBlockInHand() {
        // A block already held is used even when AutoSwitch is off.
        if (mc.player.getMainHandItem().getItem() instanceof BlockItem) return true;
        if (!autoSwitch.get()) return false;
        Inventory inv = mc.player.getInventory();
        // Searches hotbar slots 0-8; the first block stack found wins.
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
            if (inv.getItem(i).getItem() instanceof BlockItem && !inv.getItem(i).isEmpty()) {
                InventoryUtil.setSelectedSlot(inv, i);
                return true;
            }
        }
        return false;
    }

    private boolean placeAt(BlockPos target) {
        for (Direction dir : new Direction[]{Direction.DOWN, Direction.NORTH, Direction.SOUTH,
            Direction.EAST, Direction.WEST, Direction.UP}) {
            BlockPos neighbor = target.relative(dir);
            BlockState s = mc.level.getBlockState(neighbor);
            // Air and replaceable neighbours cannot serve as a support face.
            if (s.isAir() || s.canBeReplaced()) continue;
            Direction face = dir.getOpposite();
            Vec3i n = face.getUnitVec3i();
            Vec3 hit = Vec3.atCenterOf(neighbor).add(n.getX() * 0.5, n.getY() * 0.5, n.getZ() * 0.5);
            mc.gameMode.useItemOn(mc.player, InteractionHand.MAIN_HAND, new BlockHitResult(hit, face, neighbor, false));
            mc.player.swing(InteractionHand.MAIN_HAND);
            return true;
        }
        return false;
    }
}
