package com.bravano.module.modules.world;

import com.bravano.module.Category;
import com.bravano.setting.NumberSetting;
import com.bravano.util.InventoryUtil;
import com.bravano.util.ReachUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Hold attack on a block and the whole connected group of the same block type is mined, one
 * block at a time, nearest first, using the regular block-breaking calls. The player targets a
 * vein, holds the attack key, and lets go — VeinMiner does the rest, choosing the fastest tool
 * in the hotbar and restoring the original slot once no reachable block is left. Every captured
 * block must lie within the Range setting of the first block and be reachable.
 */
public class VeinMiner extends com.bravano.module.Module {

    private final NumberSetting range = new NumberSetting("Range", 5.0, 2.0, 6.0, 0.5);
    /**
     * At most this many positions are queued per capture, from 8 to 256 in steps of 8.
     */
    private final NumberSetting maxBlocks = new NumberSetting("MaxBlocks", 64, 8, 256, 8);

    /**
     * A position leaves this list only once it reads as air or fluid (water or lava flowing in). A
     * block that drops out of reach stays queued for later.
     */
    private final List<BlockPos> queue = new ArrayList<>();
    private BlockPos current;
    private boolean started;
    private int entrySlot = -1;

    public VeinMiner() {
        super("VeinMiner", "Breaks the whole connected ore vein, one block at a time.", Category.WORLD);
        addSettings(range, maxBlocks);
    }

    @Override
    protected void onEnable() {
        queue.clear();
        current = null;
        started = false;
        entrySlot = -1;
    }

    @Override
    protected void onDisable() {
        stopMining();
        queue.clear();
        restoreSlot();
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.gameMode == null) return;
        if (mc.options.keyAttack.isDown() && mc.hitResult instanceof BlockHitResult hit
                && hit.getType() == HitResult.Type.BLOCK) {
            // Capture a new vein only when nothing is queued or being mined
            if (queue.isEmpty() && current == null) {
                captureVein(hit.getBlockPos().immutable());
            }
            // Pause automated mining while attack is held.
            current = null;
            started = false;
            return;
        }

        mineNext();
    }

    private void captureVein(BlockPos origin) {
        // Any non-air block can start a vein. Connection is by Block identity only, so state
        // properties such as facing are ignored.
        BlockState originState = mc.level.getBlockState(origin);
        if (originState.isAir()) return;
        if (!ReachUtil.canReachBlock(origin)) return;
        Block type = originState.getBlock();
        double r = range.get();
        Vec3 c = Vec3.atCenterOf(origin);
        double maxDistSq = r * r;
        int cap = maxBlocks.getInt();

        Set<BlockPos> visited = new HashSet<>();
        ArrayDeque<BlockPos> frontier = new ArrayDeque<>();
        visited.add(origin);
        frontier.add(origin);

        // poll() takes from the head, so positions are visited breadth-first. Growth stops at
        // MaxBlocks, and anything still waiting is dropped.
        while (!frontier.isEmpty() && queue.size() < cap) {
            BlockPos p = frontier.poll();
            queue.add(p);
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        if (dx == 0 && dy == 0 && dz == 0) continue;
                        BlockPos neighbor = p.offset(dx, dy, dz);
                        // Each position is marked visited before the range and type tests, so a
                        // rejected position is never tested again in one capture.
                        if (!visited.add(neighbor)) continue;
                        // Squared distance from the first block's centre. With Range 4 the limit
                        // is 16: an offset of (2,2,2) gives 12 and is kept, while (3,3,0) gives 18
                        // and is skipped.
                        if (Vec3.atCenterOf(neighbor).distanceToSqr(c) > maxDistSq) continue;
                        if (mc.level.getBlockState(neighbor).getBlock() != type) continue;
                        // Only queue blocks that are within reach at capture time.
                        if (ReachUtil.canReachBlock(neighbor)) {
                            frontier.add(neighbor);
                        }
                    }
                }
            }
        }
    }

    private void mineNext() {
        if (current != null) {
            // Air or fluid means the block is finished. An unreachable block is only set aside and
            // stays in the queue.
            if (gone(current)) {
                queue.remove(current);
                stopMining();
            } else if (!ReachUtil.canReachBlock(current)) {
                stopMining();
            }
        }

        if (current == null) {
            current = pickNearest();
            started = false;
            // The queue has no reachable block left, so the slot held before the first switch is
            // restored.
            if (current == null) {
                restoreSlot();
                return;
            }
        }

        BlockState state = mc.level.getBlockState(current);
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

    private BlockPos pickNearest() {
        Vec3 eye = mc.player.getEyePosition();
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        // Iterating backwards keeps remove(i) from skipping the entry after a removed one.
        for (int i = queue.size() - 1; i >= 0; i--) {
            BlockPos p = queue.get(i);
            if (gone(p)) {
                queue.remove(i);
                continue;
            }
            if (!ReachUtil.canReachBlock(p)) continue;
            double d = Vec3.atCenterOf(p).distanceToSqr(eye);
            if (d < bestDist) {
                bestDist = d;
                best = p;
            }
        }
        return best;
    }

    /** Mined: the block reads as air, or as the water or lava that flowed in where it stood. */
    private boolean gone(BlockPos pos) {
        BlockState state = mc.level.getBlockState(pos);
        return state.isAir() || !state.getFluidState().isEmpty();
    }

    private void stopMining() {
        if (mc.gameMode != null) mc.gameMode.stopDestroyBlock();
        current = null;
        started = false;
    }

    private void selectBestTool(BlockState state) {
        Inventory inv = mc.player.getInventory();
        int currentSlot = InventoryUtil.getSelectedSlot(inv);
        int best = currentSlot;
        // The search is seeded with the held item, so a tool that is only equally fast never
        // causes a switch.
        float bestSpeed = inv.getItem(currentSlot).getDestroySpeed(state);
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
            float speed = inv.getItem(i).getDestroySpeed(state);
            if (speed > bestSpeed) {
                bestSpeed = speed;
                best = i;
            }
        }
        if (best != currentSlot) {
            // Only the slot before the first switch is kept, so later switches don't overwrite the
            // slot to restore.
            if (entrySlot < 0) entrySlot = currentSlot;
            InventoryUtil.setSelectedSlot(inv, best);
        }
    }

    private void restoreSlot() {
        if (entrySlot < 0) return;
        if (mc.player != null) InventoryUtil.setSelectedSlot(mc.player.getInventory(), entrySlot);
        entrySlot = -1;
    }

    private Direction faceToward(BlockPos pos) {
        Vec3 eye = mc.player.getEyePosition();
        Vec3 center = Vec3.atCenterOf(pos);
        Vec3 dir = eye.subtract(center);
        // UP is used when no neighbouring face is air. Otherwise the exposed face pointing most
        // toward the eye wins.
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
