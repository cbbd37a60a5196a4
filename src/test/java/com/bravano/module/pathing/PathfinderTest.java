/*
 * Exercises the incremental Pathfinder. Each test shapes terrain in the shared scene, then
 * searches from START to a block goal with options that allow or forbid breaking and placing and
 * that set a block budget. Tests check the status it settles on and the route it returns. step()
 * is driven while it reports SEARCHING. The tests then call step() once more and expect it to
 * repeat the terminal status. result() lists nodes from the start position to the route's end;
 * each node carries a move kind, the positions it breaks and what it places.
 */
package com.bravano.module.pathing;

import static org.junit.jupiter.api.Assertions.*;

import com.bravano.util.path.Goal;
import com.bravano.util.path.PathNode;
import com.bravano.util.path.Pathfinder;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class PathfinderTest extends PathingScene {

    static final BlockPos START = new BlockPos(0, 64, 0);

    /**
     * Runs at most 40 steps and returns the search even if it is still unfinished, so a goal that
     * needs more work comes back PARTIAL or still searching rather than hanging the test.
     */
    static Pathfinder search(BlockPos goal, boolean dig, boolean build, int blocks) {
        Pathfinder.Options o = new Pathfinder.Options();
        o.allowBreak = dig;
        o.allowPlace = build;
        o.placeBlocks = blocks;
        Pathfinder f = new Pathfinder(START, Goal.block(goal), o);
        // The loop body is empty because the condition itself advances the search; the i < 40
        // bound is the only thing that stops a search that keeps reporting SEARCHING.
        for (int i = 0; i < 40 && f.step() == Pathfinder.Status.SEARCHING; i++) { }
        return f;
    }

    /**
     * Counts route nodes of one move kind, for example how many bridging steps were taken over a
     * gap.
     */
    static long count(Pathfinder f, PathNode.Move move) {
        return f.result().stream().filter(n -> n.move == move).count();
    }

    @Test
    void findsTheCheapestWalkOverOpenGround() {
        Pathfinder f = search(new BlockPos(6, 64, 0), false, false, 0);
        assertEquals(Pathfinder.Status.FOUND, f.step());
        List<PathNode> r = f.result();
        assertEquals(START, r.get(0).pos);
        assertEquals(new BlockPos(6, 64, 0), r.get(r.size() - 1).pos);
        // Walking from x = 0 to x = 6 gives seven nodes, one per block with both ends included.
        assertEquals(7, r.size());
    }

    @Test
    void breaksAndPlacesOnlyWhenAllowed() {
        // Shut in a dirt box on a floor cut off by a 2-wide gap from the goal side.
        fill(-3, 64, -3, 3, 66, 3, Blocks.DIRT);
        // Hollowing out -2..2 leaves one-block dirt walls at x and z = ±3, two blocks high, under
        // a dirt roof at y = 66.
        fill(-2, 64, -2, 2, 65, 2, Blocks.AIR);
        // Removing floor at x = 5..6 makes a 2-wide gap past the east wall, so reaching the goal
        // needs both digging out and bridging.
        fill(5, 63, -16, 6, 63, 15, Blocks.AIR);
        BlockPos goal = new BlockPos(9, 64, 0);
        assertEquals(Pathfinder.Status.FAILED, search(goal, false, true, 64).step());
        // Each permission alone fails: placing cannot get out of the box, and breaking cannot
        // cross the gap.
        assertEquals(Pathfinder.Status.FAILED, search(goal, true, false, 0).step());
        Pathfinder f = search(goal, true, true, 64);
        assertEquals(Pathfinder.Status.FOUND, f.step());
        assertTrue(f.result().stream().anyMatch(n -> !n.breaks.isEmpty()));
        // One bridge step per block of the 2-wide gap.
        assertEquals(2, count(f, PathNode.Move.BRIDGE));
    }

    @Test
    void placesNoMoreBlocksThanTheBudget() {
        // A 3-wide gap (x = 3..5): a budget of 2 falls one block short, and a budget of 3 is spent
        // exactly, one BRIDGE node per missing block.
        fill(3, 63, -16, 5, 63, 15, Blocks.AIR);
        BlockPos goal = new BlockPos(8, 64, 0);
        assertEquals(Pathfinder.Status.FAILED, search(goal, false, true, 2).step());
        assertEquals(3, count(search(goal, false, true, 3), PathNode.Move.BRIDGE));
    }

    @Test
    void canBreakLimitsWhichBlocksMayBeMined() {
        fill(3, 64, -16, 3, 65, 15, Blocks.DIRT);
        // The wall at x = 3 is dirt, two high, across the whole floor; only the z = 4 column may
        // be broken, and its lower block is stone.
        setBlock(3, 64, 4, Blocks.STONE);
        Pathfinder.Options o = new Pathfinder.Options();
        o.allowBreak = true;
        o.canBreak = p -> p.getZ() == 4;
        Pathfinder f = new Pathfinder(START, Goal.block(new BlockPos(6, 64, 0)), o);
        // Unbounded: this relies on the search ending by itself.
        while (f.step() == Pathfinder.Status.SEARCHING) { }
        assertTrue(f.result().stream().flatMap(n -> n.breaks.stream()).allMatch(b -> b.getZ() == 4));
        assertEquals(Pathfinder.Status.FOUND, f.step());
    }

    @Test
    void endsPartialAtTheClosestPointWhenTheBudgetRunsOut() {
        // Extends the floor in +z out to 400. The goal at z = 5000 is far beyond it, so the
        // 40-step cap ends the search first and it reports PARTIAL. The route ends at the closest
        // point found, expected well past z = 50.
        fill(-16, 63, 16, 15, 63, 400, Blocks.STONE);
        Pathfinder f = search(new BlockPos(0, 64, 5000), false, false, 0);
        assertEquals(Pathfinder.Status.PARTIAL, f.step());
        BlockPos end = f.result().get(f.result().size() - 1).pos;
        assertTrue(end.getZ() > 50, end.toString());
    }
}
