/*
 * Lets the player fell a tree by holding attack on one log: while the key is held, onTick records
 * the connected tree blocks into queue through a breadth-first search, and once the key is
 * released each tick mines one queued block through mineNext. The fields queue, current, started
 * and entrySlot hold the mining state shared by the methods. Each tick mineNext drops finished
 * blocks, picks the nearest reachable one, switches to the fastest hotbar item and sends a start
 * or continue call toward an exposed face. The slot held before switching is put back when nothing
 * reachable remains or on disable.
 */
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
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Hold attack on a log to fell the whole tree. Captures the connected logs, wood, stems, hyphae
 * and bamboo blocks (stripped variants included) in a 3x3x3 neighbourhood, then mines them one
 * at a time, nearest first, using the regular block-breaking calls, switching to the fastest
 * hotbar tool and restoring the original slot once no reachable block is left. Every captured
 * block must lie within the Range setting of the first log and be reachable.
 */
public class TreeChopper extends com.bravano.module.Module {

    /**
     * Membership here is the only test isLog applies, so a block type missing from this set stops
     * the search at its position.
     */
    private static final Set<Block> TREE_BLOCKS = Set.of(
            Blocks.OAK_LOG, Blocks.SPRUCE_LOG, Blocks.BIRCH_LOG, Blocks.JUNGLE_LOG,
            Blocks.ACACIA_LOG, Blocks.CHERRY_LOG, Blocks.DARK_OAK_LOG, Blocks.PALE_OAK_LOG,
            Blocks.MANGROVE_LOG,
            Blocks.STRIPPED_OAK_LOG, Blocks.STRIPPED_SPRUCE_LOG, Blocks.STRIPPED_BIRCH_LOG,
            Blocks.STRIPPED_JUNGLE_LOG, Blocks.STRIPPED_ACACIA_LOG, Blocks.STRIPPED_CHERRY_LOG,
            Blocks.STRIPPED_DARK_OAK_LOG, Blocks.STRIPPED_PALE_OAK_LOG, Blocks.STRIPPED_MANGROVE_LOG,
            Blocks.OAK_WOOD, Blocks.SPRUCE_WOOD, Blocks.BIRCH_WOOD, Blocks.JUNGLE_WOOD,
            Blocks.ACACIA_WOOD, Blocks.CHERRY_WOOD, Blocks.DARK_OAK_WOOD, Blocks.PALE_OAK_WOOD,
            Blocks.MANGROVE_WOOD,
            Blocks.STRIPPED_OAK_WOOD, Blocks.STRIPPED_SPRUCE_WOOD, Blocks.STRIPPED_BIRCH_WOOD,
            Blocks.STRIPPED_JUNGLE_WOOD, Blocks.STRIPPED_ACACIA_WOOD, Blocks.STRIPPED_CHERRY_WOOD,
            Blocks.STRIPPED_DARK_OAK_WOOD, Blocks.STRIPPED_PALE_OAK_WOOD, Blocks.STRIPPED_MANGROVE_WOOD,
            Blocks.CRIMSON_STEM, Blocks.WARPED_STEM,
            Blocks.STRIPPED_CRIMSON_STEM, Blocks.STRIPPED_WARPED_STEM,
            Blocks.CRIMSON_HYPHAE, Blocks.WARPED_HYPHAE,
            Blocks.STRIPPED_CRIMSON_HYPHAE, Blocks.STRIPPED_WARPED_HYPHAE,
            Blocks.BAMBOO_BLOCK, Blocks.STRIPPED_BAMBOO_BLOCK);

    private final NumberSetting range = new NumberSetting("Range", 5.0, 2.0, 6.0, 0.5);
    /**
     * Caps how many positions captureTree puts into queue; the search ends as soon as queue
     * reaches this size, even if the frontier still holds candidates.
     */
    private final NumberSetting maxBlocks = new NumberSetting("MaxBlocks", 128, 16, 512, 16);

    /**
     * Positions waiting to be mined; an entry leaves only when it reads as air, so a block out of
     * reach stays queued for a later tick.
     */
    private final List<BlockPos> queue = new ArrayList<>();
    private BlockPos current;
    /**
     * True once startDestroyBlock was sent for current; later ticks then send continueDestroyBlock
     * instead.
     */
    private boolean started;
    /**
     * Hotbar slot that was selected before the first tool switch, or -1 when there is no switch to
     * undo.
     */
    private int entrySlot = -1;

    public TreeChopper() {
        super("TreeChopper", "Fells the whole tree, one log at a time.", Category.WORLD);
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
            // Capture a new tree only when nothing is queued or being mined
            if (queue.isEmpty() && current == null) {
                captureTree(hit.getBlockPos().immutable());
            }
            // Pause automated mining while attack is held.
            current = null;
            // Clearing started here means that after the key is released, the next block gets a
            // fresh startDestroyBlock rather than a continue call.
            started = false;
            return;
        }

        mineNext();
    }

    private void captureTree(BlockPos origin) {
        // The search starts only from a reachable tree block; otherwise nothing is queued.
        if (!isLog(origin)) return;
        if (!ReachUtil.canReachBlock(origin)) return;
        double r = range.get();
        Vec3 c = Vec3.atCenterOf(origin);
        // Distances are compared squared against the first log's centre: with Range 5 the limit is
        // 25, so a block centre 4 up and 3 across (16 + 9 = 25) is still accepted.
        double maxDistSq = r * r;
        int cap = maxBlocks.getInt();

        Set<BlockPos> visited = new HashSet<>();
        ArrayDeque<BlockPos> frontier = new ArrayDeque<>();
        visited.add(origin);
        frontier.add(origin);

        // Breadth-first over all 26 surrounding positions, so diagonal branches are followed too.
        // Since onTick calls this only with an empty queue, queue.size() counts this tree alone.
        while (!frontier.isEmpty() && queue.size() < cap) {
            BlockPos p = frontier.poll();
            queue.add(p);
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        if (dx == 0 && dy == 0 && dz == 0) continue;
                        BlockPos neighbor = p.offset(dx, dy, dz);
                        // A position is marked visited even when it is rejected below, so it is
                        // tested only once per search.
                        if (!visited.add(neighbor)) continue;
                        if (Vec3.atCenterOf(neighbor).distanceToSqr(c) > maxDistSq) continue;
                        if (isLog(neighbor) && ReachUtil.canReachBlock(neighbor)) {
                            frontier.add(neighbor);
                        }
                    }
                }
            }
        }
    }

    private boolean isLog(BlockPos pos) {
        return TREE_BLOCKS.contains(mc.level.getBlockState(pos).getBlock());
    }

    private void mineNext() {
        if (current != null) {
            // A finished block leaves the queue; an unreachable one is only set aside and stays
            // queued.
            if (mc.level.getBlockState(current).isAir()) {
                queue.remove(current);
                stopMining();
            } else if (!ReachUtil.canReachBlock(current)) {
                stopMining();
            }
        }

        if (current == null) {
            current = pickNearest();
            started = false;
            // No reachable block remains, so the hotbar slot held before any switch is restored.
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
        // Walking backwards lets remove(i) drop air entries without shifting the indices still to
        // be visited. Because the comparison is strict, the higher index wins on equal distances.
        for (int i = queue.size() - 1; i >= 0; i--) {
            BlockPos p = queue.get(i);
            if (mc.level.getBlockState(p).isAir()) {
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

    private void stopMining() {
        if (mc.gameMode != null) mc.gameMode.stopDestroyBlock();
        current = null;
        started = false;
    }

    private void selectBestTool(BlockState state) {
        Inventory inv = mc.player.getInventory();
        // Here currentSlot is the selected hotbar slot, not the block being mined.
        int currentSlot = InventoryUtil.getSelectedSlot(inv);
        int best = currentSlot;
        // Starting from the held item's speed with a strict greater-than means a tie never
        // switches away from the current slot. Among other equally fast items, the lowest index
        // wins.
        float bestSpeed = inv.getItem(currentSlot).getDestroySpeed(state);
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
            float speed = inv.getItem(i).getDestroySpeed(state);
            if (speed > bestSpeed) {
                bestSpeed = speed;
                best = i;
            }
        }
        if (best != currentSlot) {
            // Only the first switch records the entry slot, so later switches between tools still
            // restore the slot held before mining began.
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
        // dir points from the block centre to the eye, so its dot product with a direction's unit
        // step is largest for the face turned most toward the player. Only faces with air beside
        // them count: with the eye 3 east and 1 above the centre, EAST scores 3 and UP scores 1.
        // If no side is open, UP is returned.
        Vec3 dir = eye.subtract(center);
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
