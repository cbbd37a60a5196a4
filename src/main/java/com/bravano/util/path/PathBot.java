/*
 * Runs a movement request as a small state machine: `goTo` stores a goal and starts a search, and
 * `tick`, called once per client tick, advances that search by one step. It then hands the result
 * to a `PathExecutor` and drives that executor. When the executor fails or runs out of path short
 * of the goal, a new search begins from the player's current spot. Repeated failures are capped by
 * a replan counter. Arrival is detected from the player's feet on ground or in water,
 * independently of the executor. `render` draws the executor's route and a marker at the goal.
 */
package com.bravano.util.path;

import com.bravano.util.RenderUtil;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** High-level movement: search for a route, then drive it. */
public final class PathBot {

    /**
     * Eight re-searches are allowed; the ninth increment makes `replans` 9 > 8 and the run ends as
     * FAILED.
     */
    private static final int MAX_REPLANS = 8;

    public enum State {IDLE, SEARCHING, MOVING, ARRIVED, FAILED}

    /**
     * Shared by every search; `startSearch` rewrites `placeBlocks` before each one.
     */
    public final Pathfinder.Options options = new Pathfinder.Options();

    private final Minecraft mc = Minecraft.getInstance();

    private Goal goal;

    private Pathfinder search;
    private PathExecutor exec;
    /**
     * Whether the current executor's path came from a PARTIAL search result.
     */
    private boolean partial;
    private int replans;
    private State state = State.IDLE;

    public State state() {
        return state;
    }

    public boolean arrived() {
        return state == State.ARRIVED;
    }

    public boolean failed() {
        return state == State.FAILED;
    }

    public boolean busy() {
        return state == State.SEARCHING || state == State.MOVING;
    }

    public Goal goal() {
        return goal;
    }

    public void goTo(Goal newGoal) {
        this.goal = newGoal;
        replans = 0;
        startSearch();
    }

    public void stop() {
        if (exec != null) {
            exec.release();
        }
        exec = null;
        search = null;
        goal = null;
        state = State.IDLE;
    }

    /** Drive one tick; a running search advances one step per tick. */
    public void tick() {
        LocalPlayer p = mc.player;
        if (goal == null || p == null) {
            state = State.IDLE;
            return;
        }
        // Standing (or swimming) on the goal ends the run.
        if ((p.onGround() || p.isInWater()) && goal.isGoal(PathExecutor.feet(p))) {
            if (exec != null) {
                exec.release();
            }
            exec = null;
            search = null;
            state = State.ARRIVED;
            return;
        }
        // Failure and arrival are absorbing.
        if (state == State.FAILED || state == State.ARRIVED) {
            return;
        }
        if (search != null) {
            Pathfinder.Status s = search.step();
            if (s == Pathfinder.Status.FOUND || s == Pathfinder.Status.PARTIAL) {
                partial = s == Pathfinder.Status.PARTIAL;
                // No return here: the new executor is driven in the same tick.
                exec = new PathExecutor(search.result());
                search = null;
                state = State.MOVING;
            } else if (s == Pathfinder.Status.FAILED) {
                search = null;
                state = State.FAILED;
                return;
            } else {
                state = State.SEARCHING;
                return;
            }
        }
        if (exec != null) {
            exec.tick();
            if (exec.failed()) {
                exec = null;
                if (++replans > MAX_REPLANS) {
                    state = State.FAILED;
                } else {
                    startSearch();
                }
            } else if (exec.finished()) {
                exec = null;
                // A partial path ended short of the goal: search again from here.
                if (partial) {
                    // Reaching the end of a partial path counts as progress, so the replan budget
                    // starts over.
                    replans = 0;
                    startSearch();
                } else if (++replans > MAX_REPLANS) {
                    state = State.FAILED;
                } else {
                    startSearch();
                }
            }
        }
    }

    private void startSearch() {
        if (exec != null) {
            exec.release();
        }
        exec = null;

        LocalPlayer p = mc.player;
        if (p == null || goal == null) {
            return;
        }
        // Building blocks are recounted on every search.
        options.placeBlocks = options.allowPlace ? Placer.countBuildingBlocks() : 0;

        // Replaces any running search; the old executor was released above.
        search = new Pathfinder(startPos(p), goal, options);
        state = State.SEARCHING;
    }

    /** The ground under a falling start, so the search has somewhere to go from. */
    private BlockPos startPos(LocalPlayer p) {
        BlockPos feet = PathExecutor.feet(p);
        if (p.onGround() || p.isInWater()) {
            return feet;
        }
        // Tries the feet block itself, then up to three blocks below it, taking the first one that
        // can be stood in.
        for (int i = 0; i < 4; i++) {
            if (PathWorld.canStand(feet.below(i))) {
                return feet.below(i);
            }
        }
        return feet;
    }

    public void render(float partialTick, int argb, boolean drawPath) {
        if (exec != null) {
            exec.render(partialTick, argb, drawPath);
        }
        if (drawPath && goal != null) {
            Vec3 m = goal.marker();
            // A cube 0.3 wide centred on the goal's marker.
            RenderUtil.box(new AABB(m.x - 0.15, m.y - 0.15, m.z - 0.15, m.x + 0.15, m.y + 0.15, m.z + 0.15), argb);
        }
    }
}
