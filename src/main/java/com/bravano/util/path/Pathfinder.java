/*
 * Runs an incremental A* search from a start feet position toward a Goal, spreading the work over
 * ticks so one call never walks more than a fixed number of nodes. The constructor seeds the open
 * queue with the start node. Each step() call polls that queue and expands nodes into walk, drop,
 * jump, bridge, pillar, dig and swim moves, and every candidate goes through offer. offer keeps
 * one live node per packed position in nodes and tracks how many blocks each route has placed in
 * placed. Callers repeat step() until it stops returning SEARCHING, then read result(), which
 * follows parent links from end back to start.
 */
package com.bravano.util.path;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;

/**
 * A* over feet positions, run a bounded number of nodes per tick so a long search never stalls
 * the game. Moves are the ones PathNode.Move names, with the breaks and places PathExecutor
 * carries out; which cells allow them comes from PathWorld.
 */
public final class Pathfinder {

    /**
     * SEARCHING lasts until step() settles. FOUND means end is a goal node, and PARTIAL means end
     * is the best node seen within the budget. FAILED leaves end null, so result() is then empty.
     */
    public enum Status {SEARCHING, FOUND, PARTIAL, FAILED}

    /** What the search may do besides walking; PathBot owns one, PathModule fills it before each goTo. */
    public static final class Options {
        /**
         * When false, mayBreak always answers false, so clear returns POSITIVE_INFINITY for any
         * blocked cell and no move mines anything.
         */
        public boolean allowBreak;
        /**
         * Gates both the bridge step in forward and pillar; neither is offered without it.
         */
        public boolean allowPlace;
        /** A further limit on which blocks may be broken; null allows every breakable block. */
        public Predicate<BlockPos> canBreak;
        /** Blocks one route may place in all; PathBot sets it from the hotbar before each search. */
        public int placeBlocks;
    }

    // Budgets: 400 nodes a tick and 12000 in all, so a search gives up after 30 ticks (1.5 s).
    private static final int NODES_PER_STEP = 400;
    /**
     * Counts expanded nodes only: stale queue entries skipped in step() and the goal node itself
     * never add to it.
     */
    private static final int MAX_NODES = 12000;
    /** Highest drop onto ground taken in one step; three blocks do no fall damage. */
    private static final int MAX_DROP = 3;

    // Costs are in blocks of level walking, the unit Goal.distance estimates in, so the
    // heuristic stays in scale: e.g. a jump up counts as two blocks of walking.
    private static final double WALK = 1.0;
    /**
     * About 1.414, the distance of a one-block diagonal step in the same walking-block unit.
     */
    private static final double DIAGONAL = Math.sqrt(2.0);
    private static final double SWIM = 2.0;        // swimming is about half walking speed
    private static final double ASCEND = 2.0;
    private static final double FALL = 1.0;        // per block dropped, on top of the step
    private static final double SWIM_UP = 1.5;
    private static final double SNEAK_STEP = 2.0;  // bridging steps are walked sneaking
    private static final double JUMP_STEP = 2.0;   // a pillar step is a jump in place
    private static final double PLACE = 3.0;       // aiming, then the executor's place cooldown
    private static final double BREAK = 2.0;
    private static final double BREAK_PER_HARDNESS = 4.0; // e.g. stone (1.5) costs 8 in all

    /**
     * Supplies both the heuristic through distance and the stopping test through isGoal.
     */
    private final Goal goal;
    // Copied from the options, so a later syncOptions for another goal cannot change a running
    // search.
    private final boolean allowBreak;
    private final boolean allowPlace;
    private final Predicate<BlockPos> canBreak;
    private final int placeBlocks;

    /** The node kept for each position, keyed by key(pos). */
    private final Map<Long, PathNode> nodes = new HashMap<>();
    /** Blocks placed on the way to each node, checked against placeBlocks. */
    private final Map<PathNode, Integer> placed = new IdentityHashMap<>();
    // Lowest f first; on equal f the deeper node, which tends to reach the goal sooner.
    private final PriorityQueue<PathNode> open = new PriorityQueue<>(
            Comparator.comparingDouble((PathNode n) -> n.f).thenComparingDouble(n -> -n.g));

    /**
     * Kept so step() can tell a budget-out whose best node is still the start apart from one that
     * got somewhere.
     */
    private final PathNode start;
    /**
     * Ranked by the heuristic part of f (f minus g), not by f, so it is the node nearest the goal
     * whatever it cost to reach.
     */
    private PathNode best;      // expanded node closest to the goal by the heuristic
    private PathNode end;       // where result() leads once the search is over
    /**
     * Running total across all step() calls, unlike the per-call counter in step().
     */
    private int expanded;
    private Status status = Status.SEARCHING;

    /**
     * The start node gets g 0, f equal to its heuristic and a placed count of 0, so placesLeft
     * works for it too. No move is generated until the first step().
     */
    public Pathfinder(BlockPos start, Goal goal, Options options) {
        this.goal = goal;
        this.allowBreak = options.allowBreak;
        this.allowPlace = options.allowPlace;
        this.canBreak = options.canBreak;
        this.placeBlocks = options.placeBlocks;

        // immutable() keeps a mutable BlockPos passed in from changing the start node's position
        // after it is keyed.
        this.start = new PathNode(start.immutable(), PathNode.Move.START, List.of(), null);
        this.start.g = 0;
        this.start.f = goal.distance(start);
        best = this.start;
        nodes.put(key(start), this.start);
        placed.put(this.start, 0);
        open.add(this.start);
    }

    /**
     * Search up to NODES_PER_STEP more nodes. Once FOUND, PARTIAL or FAILED is returned, later
     * calls return it again.
     */
    public Status step() {
        if (status != Status.SEARCHING) {
            return status;
        }
        int done = 0;
        // done rises only for nodes actually closed, so skipped stale entries do not use up the
        // per-call budget.
        while (done < NODES_PER_STEP) {
            PathNode n = open.poll();
            if (n == null) {
                // Every reachable position is expanded and none is a goal.
                status = Status.FAILED;
                return status;
            }
            // Expanded already, or superseded by a cheaper route to the same position.
            if (n.closed) {
                continue;
            }
            n.closed = true;
            done++;
            // The goal test runs on expansion, not when a node is offered, so the first goal
            // polled is the cheapest one as long as the heuristic never overestimates.
            if (goal.isGoal(n.pos)) {
                end = n;
                status = Status.FOUND;
                return status;
            }
            // f minus g is the node's heuristic. For example, a node with f 14 and g 10 is 4 from
            // the goal and replaces a best node at 5.
            if (n.f - n.g < best.f - best.g) {
                best = n;
            }
            // Checked after the goal test, so a goal reached as the 12000th expansion still counts
            // as FOUND.
            if (++expanded >= MAX_NODES) {
                // Out of budget: go as far as the closest point found, unless that is where we
                // stand. Each partial route ends strictly closer, so PathBot's re-searches end.
                if (best != start) {
                    end = best;
                    status = Status.PARTIAL;
                } else {
                    status = Status.FAILED;
                }
                return status;
            }
            expand(n);
        }
        return status;
    }

    /** The route from the start to the found or closest node, start included. Empty before. */
    public List<PathNode> result() {
        // Collected from end back to start, then reversed. Each call builds a new list, and with
        // end still null the list is empty.
        List<PathNode> path = new ArrayList<>();
        for (PathNode n = end; n != null; n = n.parent) {
            path.add(n);
        }
        Collections.reverse(path);
        return path;
    }

    // --- moves ---------------------------------------------------------------------------

    private void expand(PathNode n) {
        BlockPos p = n.pos;
        // Read for the node's own cell; it raises costs and blocks pillar and dig below.
        boolean inWater = PathWorld.water(p);
        if (inWater && PathWorld.water(p.above())) {
            // Under the surface the executor holds jump on every move, so the player rises
            // whatever the route says: the only way on is up.
            swimUp(n);
            return;
        }
        // The search reads the world as it is now, so a block placed by this node's own move
        // counts as ground here, though it is not there yet.
        boolean grounded = PathWorld.solidGround(p.below()) || p.below().equals(n.place);
        // Both a level step and a jump up are tried toward each of the four sides. ascend only
        // runs where the neighbour is ground, while forward may instead mine through that block.
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos t = p.relative(d);
            forward(n, t, grounded, inWater);
            ascend(n, t);
        }
        // dx and dz each take only -1 and 1, giving the four diagonal neighbours.
        for (int dx = -1; dx <= 1; dx += 2) {
            for (int dz = -1; dz <= 1; dz += 2) {
                diagonal(n, dx, dz, inWater);
            }
        }
        // Pillar and dig need a block under the feet to click or mine, and no water to float in.
        if (grounded && !inWater) {
            pillar(n);
            digDown(n);
        }
    }

    /** A level step to a neighbour cell; with no ground there, a bridge or a drop instead. */
    private void forward(PathNode n, BlockPos t, boolean grounded, boolean inWater) {
        // Holds the cells this step must mine, in the order clear adds them.
        List<BlockPos> breaks = new ArrayList<>(2);
        // Head cell first, so a block that falls into the feet cell is cleared after it.
        double cost = clear(t.above(), breaks) + clear(t, breaks);
        // Either clear returning POSITIVE_INFINITY keeps the sum infinite, so one unclearable cell
        // rejects the step.
        if (cost == Double.POSITIVE_INFINITY) {
            return;
        }
        if (PathWorld.water(t)) {
            // Only onto the surface: in deeper water the player floats up off the node.
            if (!PathWorld.water(t.above())) {
                offer(n, t, PathNode.Move.WALK, breaks, null, SWIM + cost);
            }
            return;
        }
        // Ground right under the target: a plain step, costing 2 from water instead of 1.
        if (PathWorld.solidGround(t.below())) {
            offer(n, t, PathNode.Move.WALK, breaks, null, (inWater ? SWIM : WALK) + cost);
            return;
        }
        // No ground ahead. The executor bridges against the side of the block we stand on, so
        // that block must be there and the cell ahead of it must take a block.
        if (allowPlace && grounded && !inWater && placesLeft(n) > 0 && replaceable(t.below())) {
            // The new block goes at t.below(). With nothing to mine the step costs 2 + 3 = 5, and
            // a drop from the same cell may still be offered below.
            offer(n, t, PathNode.Move.BRIDGE, breaks, t.below(), SNEAK_STEP + PLACE + cost);
        }
        // Or step off and land up to MAX_DROP below, on ground or in water.
        for (int k = 1; k <= MAX_DROP; k++) {
            BlockPos c = t.below(k);
            // The first cell the body cannot pass through ends the search for a landing.
            if (!PathWorld.passable(c)) {
                return;
            }
            // A water cell stops the fall at any depth, so the landing is c itself.
            if (PathWorld.water(c) || PathWorld.solidGround(c.below())) {
                offer(n, c, PathNode.Move.DESCEND, breaks, null, WALK + FALL * k + cost);
                return;
            }
        }
    }

    /** Jump onto the block beside us. */
    private void ascend(PathNode n, BlockPos t) {
        // Only where there is a block to step onto; an open cell is a level step.
        if (!PathWorld.solidGround(t)) {
            return;
        }
        BlockPos u = t.above();
        // u is the cell the feet end in; with water there and above it the player would float, so
        // the jump is not offered.
        if (PathWorld.water(u) && PathWorld.water(u.above())) {
            return;
        }
        List<BlockPos> breaks = new ArrayList<>(3);
        // Room over our head for the jump, then the target's head and feet, top down.
        double cost = clear(n.pos.above(2), breaks) + clear(u.above(), breaks) + clear(u, breaks);
        if (cost == Double.POSITIVE_INFINITY) {
            return;
        }
        offer(n, u, PathNode.Move.ASCEND, breaks, null, ASCEND + cost);
    }

    /** A level diagonal step; never digs, and both corners must be open for the body to pass. */
    private void diagonal(PathNode n, int dx, int dz, boolean inWater) {
        BlockPos p = n.pos;
        BlockPos t = p.offset(dx, 0, dz);
        BlockPos a = p.offset(dx, 0, 0);
        BlockPos b = p.offset(0, 0, dz);
        // Corners and target must be open as they are, since this move never lists breaks.
        if (!fits(a) || !fits(b) || !fits(t)) {
            return;
        }
        if (PathWorld.water(t) || !PathWorld.solidGround(t.below())) {
            return;
        }
        // In water the step costs 1.414 * 2, about 2.83.
        offer(n, t, PathNode.Move.DIAGONAL, List.of(), null, inWater ? DIAGONAL * SWIM : DIAGONAL);
    }

    /** Jump and place a block in our own feet cell, ending one higher. */
    private void pillar(PathNode n) {
        BlockPos p = n.pos;
        // The feet cell itself must accept a block, and the route must have at least one block
        // left to place.
        if (!allowPlace || placesLeft(n) <= 0 || !replaceable(p)) {
            return;
        }
        List<BlockPos> breaks = new ArrayList<>(1);
        // Only the cell above the head needs clearing, because the feet rise into the current head
        // cell.
        double cost = clear(p.above(2), breaks);
        if (cost == Double.POSITIVE_INFINITY) {
            return;
        }
        // Feet end one higher and the block goes into the old feet cell. The base cost is 2 + 3 =
        // 5.
        offer(n, p.above(), PathNode.Move.PILLAR, breaks, p, JUMP_STEP + PLACE + cost);
    }

    /** Mine the block we stand on and drop into its cell. */
    private void digDown(PathNode n) {
        BlockPos d = n.pos.below();
        // Ground under the dug cell, so the drop is one block; a hole is left to the drop moves.
        if (!mayBreak(d) || !PathWorld.solidGround(d.below())) {
            return;
        }
        // The mined cell is the only break. For stone the cost is 1 + 8 = 9.
        offer(n, d, PathNode.Move.DIG_DOWN, List.of(d), null, WALK + breakCost(d));
    }

    /**
     * The only move from a fully submerged node: it rises one block, for SWIM_UP, when the two
     * cells above can hold the body.
     */
    private void swimUp(PathNode n) {
        BlockPos u = n.pos.above();
        if (PathWorld.passable(u) && PathWorld.passable(u.above())) {
            offer(n, u, PathNode.Move.SWIM_UP, List.of(), null, SWIM_UP);
        }
    }

    // --- cells ---------------------------------------------------------------------------

    /** Feet and head cell both passable as they are. */
    private static boolean fits(BlockPos pos) {
        return PathWorld.passable(pos) && PathWorld.passable(pos.above());
    }

    /**
     * Cost of getting the cell passable: 0 if it already is, the break cost (and the cell added
     * to breaks) if it may be mined, else POSITIVE_INFINITY.
     */
    private double clear(BlockPos pos, List<BlockPos> breaks) {
        if (PathWorld.passable(pos)) {
            return 0;
        }
        if (!mayBreak(pos)) {
            return Double.POSITIVE_INFINITY;
        }
        // Added before the cost is returned, so breaks holds the cells in the order the caller
        // clears them, which the callers make top down.
        breaks.add(pos);
        return breakCost(pos);
    }

    private boolean mayBreak(BlockPos pos) {
        // All three must agree: breaking allowed, PathWorld finding the block breakable, and the
        // optional canBreak predicate.
        if (!allowBreak || !PathWorld.breakable(pos)) {
            return false;
        }
        if (canBreak != null && !canBreak.test(pos)) {
            return false;
        }
        // Opening a block beside lava lets it flow onto the route.
        for (Direction d : Direction.values()) {
            if (PathWorld.level().getFluidState(pos.relative(d)).is(FluidTags.LAVA)) {
                return false;
            }
        }
        return true;
    }

    private static double breakCost(BlockPos pos) {
        return BREAK + BREAK_PER_HARDNESS * PathWorld.level().getBlockState(pos).getDestroySpeed(PathWorld.level(), pos);
    }

    private static boolean replaceable(BlockPos pos) {
        return PathWorld.level().getBlockState(pos).canBeReplaced();
    }

    private int placesLeft(PathNode n) {
        // Every node that reaches expansion has an entry, since only superseded nodes are removed
        // from placed and those are closed and never expanded.
        return placeBlocks - placed.get(n);
    }

    // --- bookkeeping ---------------------------------------------------------------------

    /** Record a route to {@code to} through {@code from}, if it is the cheapest one so far. */
    private void offer(PathNode from, BlockPos to, PathNode.Move move, List<BlockPos> breaks, BlockPos place, double cost) {
        double g = from.g + cost;
        long k = key(to);
        PathNode old = nodes.get(k);
        // Once a position is expanded, later routes to it are dropped even if cheaper. On equal
        // cost the first route kept stays.
        if (old != null && (old.closed || old.g <= g)) {
            return;
        }
        // A node's move, breaks and place are final, so a cheaper route gets a new node. The
        // old one is marked closed, so the queue drops it when it comes up.
        double h;
        if (old != null) {
            old.closed = true;
            placed.remove(old);
            // The heuristic depends only on the position, so the old node's value is reused rather
            // than calling goal.distance again.
            h = old.f - old.g;
        } else {
            h = goal.distance(to);
        }
        PathNode n = new PathNode(to, move, breaks, place);
        n.g = g;
        n.f = g + h;
        n.parent = from;
        // Inherits the parent's count and adds one only when this move places a block.
        placed.put(n, placed.get(from) + (place != null ? 1 : 0));
        // Overwrites the old node's entry; that old node stays in the queue only as a closed entry
        // to skip.
        nodes.put(k, n);
        open.add(n);
    }

    /** One long per position: 26 bits each for x and z, 12 for y, as Minecraft packs them. */
    private static long key(BlockPos pos) {
        // x fills the top 26 bits, z the next 26 and y the low 12. For example, x 1, y 64, z 2
        // gives (1 << 38) | (2 << 12) | 64. A negative coordinate is kept in two's complement
        // within its field, so x -1 becomes 0x3FFFFFF.
        return ((long) pos.getX() & 0x3FFFFFFL) << 38 | ((long) pos.getZ() & 0x3FFFFFFL) << 12 | (pos.getY() & 0xFFFL);
    }
}
