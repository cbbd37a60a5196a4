package com.bravano.module.modules.building;

import com.bravano.module.Category;
import com.bravano.util.InventoryUtil;
import com.bravano.util.ReachUtil;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Shared base for the mining modules (Tunnel, Flatten). Breaks blocks one at a
 * time with survival mining, swapping to the best tool and swinging each tick.
 * Subclasses only supply the list of target blocks.
 */
public abstract class MinerModule extends com.bravano.module.Module {
    private BlockPos current;
    private boolean started;

    protected MinerModule(String name, String description) {
        super(name, description, Category.WORLD);
    }

    /** Blocks this module wants mined. */
    protected abstract List<BlockPos> targets();

    @Override
    protected void onEnable() {
        current = null;
        started = false;
    }

    @Override
    protected void onDisable() {
        stopMining();
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.gameMode == null) return;

        // Re-target if the block we were breaking is gone or out of reach.
        if (current != null && !isMineable(current)) stopMining();
        if (current == null) {
            current = pickNearest();
            started = false;
        }
        if (current == null) return;

        BlockState state = mc.level.getBlockState(current);
        // Pick the best tool for the block before breaking it.
        selectBestTool(state);

        Direction face = faceToward(current);
        if (!started) {
            mc.gameMode.startDestroyBlock(current, face);
            started = true;
        } else {
            mc.gameMode.continueDestroyBlock(current, face);
        }
        mc.player.swing(InteractionHand.MAIN_HAND);
    }

    private void stopMining() {
        if (mc.gameMode != null) mc.gameMode.stopDestroyBlock();
        current = null;
        started = false;
    }

    private boolean isMineable(BlockPos pos) {
        if (mc.level.getBlockState(pos).isAir()) return false;
        return ReachUtil.canReachBlock(pos);
    }

    /** Nearest reachable, non-air target in {@link #targets()}. */
    private BlockPos pickNearest() {
        Vec3 eyes = mc.player.getEyePosition();
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        for (BlockPos pos : targets()) {
            if (!isMineable(pos)) continue;
            double d = Vec3.atCenterOf(pos).distanceToSqr(eyes);
            if (d < bestDist) {
                bestDist = d;
                best = pos;
            }
        }
        return best;
    }

    /** Swaps to the hotbar slot with the highest mining speed against the state. */
    private void selectBestTool(BlockState state) {
        Inventory inv = mc.player.getInventory();
        int currentSlot = InventoryUtil.getSelectedSlot(inv);
        int bestSlot = currentSlot;
        float bestSpeed = inv.getItem(currentSlot).getDestroySpeed(state);
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
            float speed = inv.getItem(i).getDestroySpeed(state);
            if (speed > bestSpeed) {
                bestSpeed = speed;
                bestSlot = i;
            }
        }
        if (bestSlot != currentSlot) InventoryUtil.setSelectedSlot(inv, bestSlot);
    }

    /** The exposed face of the block most directly facing the player, for the break packet. */
    private Direction faceToward(BlockPos pos) {
        Vec3 dir = mc.player.getEyePosition().subtract(Vec3.atCenterOf(pos));
        Direction best = Direction.UP;
        double bestDot = -Double.MAX_VALUE;
        for (Direction d : Direction.values()) {
            if (!mc.level.getBlockState(pos.relative(d)).isAir()) continue;
            double dot = dir.x * d.getStepX() + dir.y * d.getStepY() + dir.z * d.getStepZ();
            if (dot > bestDot) {
                bestDot = dot;
                best = d;
            }
        }
        return best;
    }
}
