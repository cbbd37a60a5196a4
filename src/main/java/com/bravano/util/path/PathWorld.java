/*
 * Cell tests for pathing and walking, each fetching the client level and reading the block and
 * fluid at one position. passable and solidGround test the collision shape; breakable tests
 * whether a block can be mined. canStand combines passable, solidGround and water for feet, head
 * and floor. Nothing is cached, so results always reflect the level as it is at the call.
 */
package com.bravano.util.path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The cell rules shared by the search, the executor and the walking modules, read from the live
 * client level on every call.
 */
public final class PathWorld {

    private PathWorld() {
    }

    public static ClientLevel level() {
        // Returns whatever level the client holds at the moment of the call.
        return Minecraft.getInstance().level;
    }

    /**
     * The body can be in this cell: it has no collision shape and holds no lava. Water counts as
     * passable, since the player swims through it.
     */
    public static boolean passable(BlockPos pos) {
        ClientLevel level = level();
        BlockState s = level.getBlockState(pos);
        // Lava has no collision shape either, so it is ruled out by its fluid; callers that find a
        // non-passable cell try to break it, and breakable() refuses fluids.
        return s.getCollisionShape(level, pos).isEmpty() && !level.getFluidState(pos).is(FluidTags.LAVA);
    }

    /**
     * The block can be mined away: not air, not a fluid and not unbreakable (bedrock, barriers
     * have a negative destroy speed).
     */
    public static boolean breakable(BlockPos pos) {
        ClientLevel level = level();
        BlockState s = level.getBlockState(pos);
        // The fluid test also rules out blocks holding a fluid, such as a waterlogged slab, not
        // just liquid cells.
        return !s.isAir() && s.getFluidState().isEmpty() && s.getDestroySpeed(level, pos) >= 0;
    }

    /**
     * Something to stand on or place against: any block with a collision shape. The same test
     * PathExecutor uses to decide whether a cell still needs its block.
     */
    public static boolean solidGround(BlockPos pos) {
        ClientLevel level = level();
        // A block with any collision shape counts, including partial ones such as slabs.
        return !level.getBlockState(pos).getCollisionShape(level, pos).isEmpty();
    }

    /** Water in the cell, source or flowing; a player there swims rather than stands. */
    static boolean water(BlockPos pos) {
        // Tags cover both source and flowing water, so either kind counts.
        return level().getFluidState(pos).is(FluidTags.WATER);
    }

    /**
     * A player can stay with the feet in this cell: feet and head passable, and either ground
     * under the feet or water to float in.
     */
    public static boolean canStand(BlockPos pos) {
        // Example: feet and head in water over an air gap still pass, since water stands in for
        // ground.
        return passable(pos) && passable(pos.above()) && (solidGround(pos.below()) || water(pos));
    }
}
