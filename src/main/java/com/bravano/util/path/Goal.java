/*
 * Describes movement targets as a test on the player's feet block plus a heuristic estimate of how
 * far a position still is from that test. Each static factory returns an anonymous implementation
 * that captures its arguments once, at creation. Every `distance` is zero once its target is
 * reached, and grows with distance outside it. `marker` supplies a point used only for drawing;
 * the area and surface variants read the local player to place it.
 */
package com.bravano.util.path;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/** A target set described as "is this feet position a goal?" plus an estimate of the remaining distance. */
public interface Goal {

    /**
     * Called with the block holding the player's feet.
     */
    boolean isGoal(BlockPos pos);

    /** Estimate of the remaining distance from a position (heuristic). */
    double distance(BlockPos pos);

    /** Centre of the target, for rendering only. */
    Vec3 marker();

    /** Stand with the feet in this block. */
    static Goal block(BlockPos target) {
        // Only the exact block counts; the estimate is the straight-line distance, so it reaches
        // zero only on the target.
        return new Goal() {
            @Override
            public boolean isGoal(BlockPos pos) {
                return pos.equals(target);
            }

            @Override
            public double distance(BlockPos pos) {
                return Math.sqrt(pos.distSqr(target));
            }

            @Override
            public Vec3 marker() {
                return Vec3.atBottomCenterOf(target);
            }
        };
    }

    /** Eye height above the feet of a standing player. */
    double EYE = 1.62;

    /**
     * Block centre horizontally, raised by EYE from the block's floor; for example, (0,64,0) gives
     * (0.5, 65.62, 0.5).
     */
    static Vec3 eye(BlockPos pos) {
        return new Vec3(pos.getX() + 0.5, pos.getY() + EYE, pos.getZ() + 0.5);
    }

    /**
     * Stand somewhere the eye is within {@code reach} of the block's centre, without the block
     * being under the feet, at the feet or at head height.
     */
    static Goal reachBlock(BlockPos target, double reach) {
        Vec3 centre = Vec3.atCenterOf(target);
        // Squared once here, so `isGoal` compares without a square root.
        double reachSq = reach * reach;
        return new Goal() {
            @Override
            public boolean isGoal(BlockPos pos) {
                // Rejects the three cells where the target would be under, inside or level with
                // the head of the standing player.
                if (pos.below().equals(target) || pos.equals(target) || pos.above().equals(target)) {
                    return false;
                }
                // Example: with reach 4.5 and target (0,64,0), the centre is (0.5,64.5,0.5); feet
                // at (3,64,0) put the eye at (3.5,65.62,0.5), and 9 + 1.2544 = 10.25 ≤ 20.25, so
                // this is a goal.
                return eye(pos).distanceToSqr(centre) <= reachSq;
            }

            @Override
            public double distance(BlockPos pos) {
                // Zero everywhere within reach, including the three rejected cells, which still
                // fail `isGoal`.
                return Math.max(0.0, eye(pos).distanceTo(centre) - reach);
            }

            @Override
            public Vec3 marker() {
                return centre;
            }
        };
    }
    static Goal nearEntity(Entity entity, double range) {
        // The entity's position is read once, so later movement of the entity does not shift this
        // goal.
        Vec3 at = entity.position();
        double rangeSq = range * range;
        return new Goal() {
            @Override
            public boolean isGoal(BlockPos pos) {
                // Measured from the floor centre of the feet block, so height difference counts
                // too.
                return Vec3.atBottomCenterOf(pos).distanceToSqr(at) <= rangeSq;
            }

            @Override
            public double distance(BlockPos pos) {
                return Math.max(0.0, Vec3.atBottomCenterOf(pos).distanceTo(at) - range);
            }

            @Override
            public Vec3 marker() {
                return at;
            }
        };
    }

    static Goal near(BlockPos center, double range) {
        double rangeSq = range * range;
        return new Goal() {
            @Override
            public boolean isGoal(BlockPos pos) {
                // Block-coordinate differences squared; with range 2 around (0,64,0), feet at
                // (1,64,1) give 2 ≤ 4 and count.
                return pos.distSqr(center) <= rangeSq;
            }

            @Override
            public double distance(BlockPos pos) {
                return Math.max(0.0, Math.sqrt(pos.distSqr(center)) - range);
            }

            @Override
            public Vec3 marker() {
                return Vec3.atBottomCenterOf(center);
            }
        };
    }

    /** Any height within a horizontal range of a point. */
    static Goal xz(double x, double z, double range) {
        return new Goal() {
            // Horizontal distance from the block's centre to (x, z); height is ignored.
            private double flat(BlockPos pos) {
                double dx = pos.getX() + 0.5 - x;
                double dz = pos.getZ() + 0.5 - z;
                return Math.sqrt(dx * dx + dz * dz);
            }

            @Override
            public boolean isGoal(BlockPos pos) {
                return flat(pos) <= range;
            }

            @Override
            public double distance(BlockPos pos) {
                return Math.max(0.0, flat(pos) - range);
            }

            @Override
            public Vec3 marker() {
                LocalPlayer player = Minecraft.getInstance().player;
                // Drawn one block above the player's current height, or at 64 with no player.
                return new Vec3(x, player == null ? 64 : player.getY() + 1, z);
            }
        };
    }

    /** Open sky: anywhere whose feet are at or above the heightmap. */
    static Goal surface() {
        return new Goal() {
            private int top(BlockPos pos) {
                // MOTION_BLOCKING gives the first Y above the highest blocking block in this
                // column.
                return PathWorld.level().getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ());
            }

            @Override
            public boolean isGoal(BlockPos pos) {
                return pos.getY() >= top(pos);
            }

            @Override
            public double distance(BlockPos pos) {
                // The number of blocks the feet are below open sky.
                return Math.max(0, top(pos) - pos.getY());
            }

            @Override
            public Vec3 marker() {
                LocalPlayer player = Minecraft.getInstance().player;
                return player == null ? Vec3.ZERO : player.position().add(0, 2, 0);
            }
        };
    }

    /** Get at least this far from the nearest threat. */
    static Goal away(List<Vec3> threats, double safe) {
        // A fixed snapshot; later changes to the caller's list do not affect this goal.
        List<Vec3> copy = List.copyOf(threats);
        return new Goal() {
            private double nearest(BlockPos pos) {
                Vec3 at = Vec3.atBottomCenterOf(pos);
                // With no threats this stays at MAX_VALUE, so every position is a goal with
                // distance zero.
                double best = Double.MAX_VALUE;
                for (Vec3 t : copy) {
                    best = Math.min(best, at.distanceTo(t));
                }
                return best;
            }

            @Override
            public boolean isGoal(BlockPos pos) {
                return nearest(pos) >= safe;
            }

            @Override
            public double distance(BlockPos pos) {
                return Math.max(0.0, safe - nearest(pos));
            }

            @Override
            public Vec3 marker() {
                // Only the first threat is marked.
                return copy.isEmpty() ? Vec3.ZERO : copy.get(0);
            }
        };
    }
}
