package com.bravano.util.path;

import com.bravano.util.BlockBreaker;
import com.bravano.util.KeyUtil;
import com.bravano.util.RenderUtil;
import com.bravano.util.RotationUtil;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Drives the player along a computed {@code PathNode} list by writing movement keys and look
 * rotations each client tick.
 */
public final class PathExecutor {

    private static final float TURN_SPEED = 45f; // degrees per frame of rotation
    private static final int STUCK_TICKS = 60;   // ~3s without meaningful movement

    private final Minecraft mc = Minecraft.getInstance();
    private final List<PathNode> path;
    private final BlockBreaker breaker = new BlockBreaker();

    private int index;          // index of the node we last reached
    private boolean finished;
    private boolean failed;

    private int stuckTicks;
    /**
     * 600 ticks, about 30 s at 20 ticks per second, to get from one waypoint to the next.
     */
    private static final int STEP_LIMIT = 600;
    private int stepTicks;      // ticks spent since the current waypoint was reached
    private Vec3 lastPos;

    private int placeCooldown;

    private boolean turning;    // a rotation should be applied this render frame
    private float wantYaw;
    private float wantPitch;

    public PathExecutor(List<PathNode> path) {
        this.path = path;
    }

    public boolean finished() {
        return finished;
    }

    public boolean failed() {
        return failed;
    }

    public List<PathNode> path() {
        return path;
    }

    public int index() {
        return index;
    }

    /** Block position of the player's feet. */
    public static BlockPos feet(LocalPlayer p) {
        // Raised by 0.3 so feet sunk slightly into the block below still map to the block stood
        // in, e.g. y 63.8 maps to block 64.
        return BlockPos.containing(p.getX(), p.getY() + 0.3, p.getZ());
    }

    /** Drive one client tick: break, bridge, pillar or walk toward the next node. */
    public void tick() {
        LocalPlayer p = mc.player;
        if (finished || failed || p == null) {
            release();
            return;
        }
        if (placeCooldown > 0) {
            placeCooldown--;
        }

        advance(p);
        // Also true at once for an empty or single-node path, which then ends without moving.
        if (index >= path.size() - 1) {
            finished = true;
            release();
            return;
        }

        PathNode cur = path.get(index);
        PathNode next = path.get(index + 1);

        // Give up when a step takes too long or the player has left the path.
        if (++stepTicks > STEP_LIMIT) {
            fail();
            return;
        }
        // Only checked on the ground, so jumps and falls are not taken as leaving the path.
        if (p.onGround() && horizontalDist(p, next.pos) > 3.5 && horizontalDist(p, cur.pos) > 2.5) {
            fail();
            return;
        }

        // Mine through whatever blocks the next step needs cleared first.
        for (BlockPos b : next.breaks) {
            if (PathWorld.passable(b)) {
                continue;
            }
            stopMoving();
            lookAt(Vec3.atCenterOf(b));
            if (!PathWorld.breakable(b)) {
                fail();
                return;
            }
            if (breaker.mine(b, true)) {
                stepTicks = 0;
            }
            stuckTicks = 0;
            return;
        }
        breaker.stop();

        // A BRIDGE step whose cell is already solid is walked like any other step.
        if (next.move == PathNode.Move.BRIDGE && needsBlock(next.place)) {
            bridge(p, cur, next);
        } else if (next.move == PathNode.Move.PILLAR) {
            pillar(p, cur, next);
        } else {
            move(p, cur, next);
            // Only walking moves are checked for being stuck; bridge and pillar clear stuckTicks
            // themselves.
            checkStuck(p);
        }
    }

    // --- node advancement ----------------------------------------------------------------

    private void advance(LocalPlayer p) {
        if (!p.onGround() && !p.isInWater()) {
            return; // never decide between waypoints mid-jump
        }
        BlockPos feet = feet(p);
        // Looks up to four nodes ahead and takes the furthest match first, so nodes can be skipped
        // but the index never moves back.
        int last = Math.min(path.size() - 1, index + 4);
        for (int j = last; j > index; j--) {
            if (path.get(j).pos.equals(feet) || passed(p, j)) {
                index = j;
                stuckTicks = 0;
                stepTicks = 0;
                return;
            }
        }
    }

    /**
     * Whether waypoint {@code j} has been carried past: the player is close to it, or beside
     * the segment leading on to the following waypoint.
     */
    private boolean passed(LocalPlayer p, int j) {
        PathNode n = path.get(j);
        // Only level and descending steps can be passed by projection; other moves need the feet
        // exactly on the node.
        if (n.move != PathNode.Move.WALK && n.move != PathNode.Move.DIAGONAL
                && n.move != PathNode.Move.DESCEND) {
            return false;
        }
        if (Math.abs(p.getY() - n.pos.getY()) > 0.6) {
            return false;
        }
        // Close enough by itself.
        if (horizontalDist(p, n.pos) < 0.35) {
            return true;
        }
        // Or it is behind us on a line toward the NEXT waypoint, alongside the line, and not so
        // far off-course that a different part of the route is meant.
        if (j + 1 >= path.size()) {
            return false;
        }
        PathNode after = path.get(j + 1);
        if (after.move != PathNode.Move.WALK && after.move != PathNode.Move.DIAGONAL
                && after.move != PathNode.Move.ASCEND && after.move != PathNode.Move.DESCEND) {
            return false;
        }
        Vec3 a = Vec3.atBottomCenterOf(n.pos);
        Vec3 b = Vec3.atBottomCenterOf(after.pos);
        double sx = b.x - a.x;
        double sz = b.z - a.z;
        double len2 = sx * sx + sz * sz;
        // The following node is straight above or below, so there is no horizontal segment to
        // project onto.
        if (len2 < 1.0e-6) {
            return false;
        }
        // Projection of the player onto the segment, e.g. a at x 0.5, b at x 1.5 and the player at
        // x 1.0 give t = 0.5. t <= 0 means n has not been passed yet.
        double t = ((p.getX() - a.x) * sx + (p.getZ() - a.z) * sz) / len2;
        if (t <= 0.0 || t > 1.0) {
            return false;
        }
        double cx = a.x + sx * t;
        double cz = a.z + sz * t;
        double off = Math.sqrt((p.getX() - cx) * (p.getX() - cx) + (p.getZ() - cz) * (p.getZ() - cz));
        return off < 0.7;
    }

    private void move(LocalPlayer p, PathNode cur, PathNode next) {
        boolean facing = steer(p, Vec3.atBottomCenterOf(next.pos));

        KeyUtil.set(mc.options.keyShift, sneakHere(cur, next));

        // Jump: getting onto a riser, or treading water toward a water cell.
        boolean jump = false;
        if (next.move == PathNode.Move.ASCEND && p.onGround()) {
            // Only once we are in reach, or when blocked.
            jump = p.horizontalCollision || horizontalDist(p, next.pos) < 1.15;
        }
        // Rising keeps the head above water while heading to a cell at the same height or higher.
        if (p.isInWater() && next.pos.getY() >= cur.pos.getY()) {
            jump = true;
        }
        if (next.move == PathNode.Move.SWIM_UP) {
            jump = true;
        }
        KeyUtil.set(mc.options.keyJump, jump);

        // Sprint only for long straight runs of flat walking, diagonals included.
        boolean straight = (next.move == PathNode.Move.WALK || next.move == PathNode.Move.DIAGONAL)
                && !p.isInWater() && !sneakHere(cur, next) && runAhead() >= 3;
        // Sprint only when also facing within 30 degrees of the target.
        KeyUtil.set(mc.options.keySprint, straight && facing);
        if (!straight || !facing) {
            if (p.isSprinting()) {
                p.setSprinting(false); // releasing the key is not enough to stop it
            }
        }
    }

    /** Turn toward the point and feed the four movement keys so they resolve onto it. */
    private boolean steer(LocalPlayer p, Vec3 target) {
        float yaw = RotationUtil.getRotationsTo(p.position(), target)[0];
        lookYaw(yaw);
        // Overlapping bands, so a target at an angle presses two keys at once.
        float diff = Mth.wrapDegrees(yaw - p.getYRot());
        // wrapDegrees gives -180..180. For example, a diff of 45 presses forward and right, and a
        // diff of 0 presses forward only.
        KeyUtil.set(mc.options.keyUp, Math.abs(diff) < 67.5f);
        KeyUtil.set(mc.options.keyDown, Math.abs(diff) > 112.5f);
        KeyUtil.set(mc.options.keyLeft, diff < -22.5f && diff > -157.5f);
        KeyUtil.set(mc.options.keyRight, diff > 22.5f && diff < 157.5f);
        return Math.abs(diff) < 30f;
    }

    /** Hold sneak while bridging. */
    private boolean sneakHere(PathNode cur, PathNode next) {
        return cur.move == PathNode.Move.BRIDGE || next.move == PathNode.Move.BRIDGE;
    }

    /** How many more steps (up to 4) continue straight in the same direction at the same height. */
    private int runAhead() {
        int n = 0;
        if (index + 1 >= path.size()) {
            return 0;
        }
        BlockPos a = path.get(index).pos;
        BlockPos b = path.get(index + 1).pos;
        int dx = b.getX() - a.getX();
        int dz = b.getZ() - a.getZ();
        // The first segment sets the direction, so a level path gives at least 1, and a straight
        // level run of five or more gives 4.
        for (int j = index + 1; j < path.size() && n < 4; j++, n++) {
            BlockPos from = path.get(j - 1).pos;
            BlockPos to = path.get(j).pos;
            if (to.getX() - from.getX() != dx || to.getZ() - from.getZ() != dz
                    || to.getY() != from.getY()) {
                break;
            }
        }
        return n;
    }

    /**
     * Bridging: stand on the current node, sneak, look at the cell to fill and place a block
     * against the side of the block under us.
     */
    private void bridge(LocalPlayer p, PathNode cur, PathNode next) {
        // Placement waits until the player is within 0.25 of the current node's centre.
        if (horizontalDist(p, cur.pos) > 0.25) {
            walkTo(p, Vec3.atBottomCenterOf(cur.pos), true);
            return;
        }
        stopMoving();
        KeyUtil.set(mc.options.keyShift, true);
        int dx = next.pos.getX() - cur.pos.getX();
        int dz = next.pos.getZ() - cur.pos.getZ();
        // If neither dx nor dz changes, the face is NORTH. The block goes against the side of the
        // block under us that faces the next node.
        Direction dir = dx > 0 ? Direction.EAST : dx < 0 ? Direction.WEST : dz > 0 ? Direction.SOUTH : Direction.NORTH;
        // Look at the cell that will be filled.
        lookAt(Vec3.atCenterOf(next.place));
        if (placeCooldown > 0) {
            return;
        }
        if (!Placer.selectBuildingBlock()) {
            fail();
            return;
        }
        Placer.place(cur.pos.below(), dir);
        // At least three ticks between bridge placements; pillaring waits four.
        placeCooldown = 3;
        stuckTicks = 0;
    }

    /**
     * Pillaring: stand on the column, look down, jump and place a block on top of the one
     * below once the feet have risen above it.
     */
    private void pillar(LocalPlayer p, PathNode cur, PathNode next) {
        // Not on the column yet? Walk onto it first.
        if (p.onGround() && horizontalDist(p, cur.pos) > 0.2) {
            walkTo(p, Vec3.atBottomCenterOf(cur.pos), false);
            return;
        }
        KeyUtil.set(mc.options.keyUp, false);
        KeyUtil.set(mc.options.keyDown, false);
        KeyUtil.set(mc.options.keyLeft, false);
        KeyUtil.set(mc.options.keyRight, false);
        KeyUtil.set(mc.options.keySprint, false);
        lookAt(Vec3.atCenterOf(cur.pos.below()));
        if (!needsBlock(next.place)) {
            KeyUtil.set(mc.options.keyJump, false);
            return;
        }
        if (!Placer.selectBuildingBlock()) {
            fail();
            return;
        }
        // Jump only from the ground. The block goes into the current cell, on top of the one
        // below, once the feet are more than a block above that cell.
        KeyUtil.set(mc.options.keyJump, p.onGround());
        // In the air and high enough: place the block we will land on.
        if (!p.onGround() && p.getY() > cur.pos.getY() + 1.0 && placeCooldown == 0) {
            Placer.place(cur.pos.below(), Direction.UP);
            placeCooldown = 4;
        }
        stuckTicks = 0;
    }

    private boolean needsBlock(BlockPos pos) {
        // True when the cell has no collision shape. A null cell never needs a block.
        return pos != null && mc.level.getBlockState(pos).getCollisionShape(mc.level, pos).isEmpty();
    }

    // --- movement primitives -------------------------------------------------------------

    /** Rotate toward and walk to {@code target}, optionally sneaking (edge alignment). */
    private void walkTo(LocalPlayer p, Vec3 target, boolean sneak) {
        steer(p, target);
        KeyUtil.set(mc.options.keyShift, sneak);
        KeyUtil.set(mc.options.keySprint, false);
        KeyUtil.set(mc.options.keyJump, false);
    }

    private void checkStuck(LocalPlayer p) {
        Vec3 now = p.position();
        // 0.0025 is 0.05 blocks squared of movement per tick.
        if (lastPos != null && now.distanceToSqr(lastPos) < 0.0025) {
            if (++stuckTicks > STUCK_TICKS) {
                fail();
            }
        } else {
            stuckTicks = 0;
        }
        lastPos = now;
    }

    private void fail() {
        failed = true;
        release();
    }

    private double horizontalDist(LocalPlayer p, BlockPos pos) {
        double dx = p.getX() - (pos.getX() + 0.5);
        double dz = p.getZ() - (pos.getZ() + 0.5);
        return Math.sqrt(dx * dx + dz * dz);
    }

    // --- look control --------------------------------------------------------------------

    private void lookYaw(float yaw) {
        turning = true;
        wantYaw = yaw;
        wantPitch = 10f; // gentle downward gaze to see the next block
    }

    private void lookAt(Vec3 point) {
        float[] rot = RotationUtil.getRotationsTo(mc.player.getEyePosition(), point);
        turning = true;
        wantYaw = rot[0];
        wantPitch = rot[1];
    }

    private void stopMoving() {
        KeyUtil.set(mc.options.keyUp, false);
        KeyUtil.set(mc.options.keyDown, false);
        KeyUtil.set(mc.options.keyLeft, false);
        KeyUtil.set(mc.options.keyRight, false);
        KeyUtil.set(mc.options.keySprint, false);
        KeyUtil.set(mc.options.keyJump, false);
    }

    /** Release every key this bot could be holding down. */
    public void release() {
        // With no player this does nothing, and the keys and breaker are left as they are.
        if (mc.player == null) {
            return;
        }
        KeyUtil.release(mc.options.keyUp);
        KeyUtil.release(mc.options.keyDown);
        KeyUtil.release(mc.options.keyLeft);
        KeyUtil.release(mc.options.keyRight);
        KeyUtil.release(mc.options.keyJump);
        KeyUtil.release(mc.options.keySprint);
        KeyUtil.release(mc.options.keyShift);
        breaker.stop();
        turning = false;
    }

    /**
     * Per frame: smooth the rotation and, if {@code drawPath} is set, draw the remaining route.
     * The rotation is applied whether or not the path is drawn.
     */
    public void render(float partialTick, int argb, boolean drawPath) {
        if (mc.player == null) {
            return;
        }
        if (turning && !finished && !failed) {
            // Pitch is clamped to -90..90 before turning. release() clears turning, so no rotation
            // follows an ended run.
            RotationUtil.frameTurn(mc.player, wantYaw, Mth.clamp(wantPitch, -90f, 90f), TURN_SPEED, true);
        }
        if (!drawPath) {
            return;
        }
        // The route is drawn from the interpolated player position, 0.1 above the floor, through
        // the nodes after the current index.
        Vec3 prev = RenderUtil.lerpPos(mc.player).add(0, 0.1, 0);
        for (int j = index + 1; j < path.size(); j++) {
            Vec3 at = Vec3.atBottomCenterOf(path.get(j).pos).add(0, 0.1, 0);
            RenderUtil.tracer(prev, at, argb);
            prev = at;
        }
    }
}
