package com.bravano.util.path;

import java.util.List;

import net.minecraft.core.BlockPos;

/** One waypoint of a computed path. */
public final class PathNode {

    /**
     * A node's move is the step from the previous node into this one; the executor reads it as
     * next.move.
     */
    public enum Move {
        START,
        WALK,        // level step
        DIAGONAL,    // level diagonal
        ASCEND,      // step up onto the node block (jump when needed)
        DESCEND,     // step down off a ledge
        DIG_DOWN,    // dig downward
        BRIDGE,      // place a block under the destination (sneak-walk)
        PILLAR,      // jump-place a block under us and rise
        SWIM_UP      // swim upward
    }

    public final BlockPos pos;
    public final Move move;
    /** Blocks that must be broken before stepping onto this node, in order. */
    public final List<BlockPos> breaks;
    /** Cell that must hold a block before this node (BRIDGE, PILLAR), or null. */
    public final BlockPos place;

    // search bookkeeping
    double g;
    double f;
    PathNode parent;
    boolean closed;

    /**
     * Package-private, so nodes are built only in this package. The breaks list is stored as
     * given.
     */
    PathNode(BlockPos pos, Move move, List<BlockPos> breaks, BlockPos place) {
        this.pos = pos;
        this.move = move;
        this.breaks = breaks;
        this.place = place;
    }
}
