/*
 * Offers two ways to look around a position. sphere returns cached offset lists sorted by squared
 * distance, which the modules add to the player's position. scan walks a clipped box in x, then z,
 * then y order through one mutable cursor, and find and nearest are built on it. find collects up
 * to a limit of copied positions. nearest keeps the closest position that passes an extra check.
 */
package com.bravano.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Walks the blocks of the box around a position: {@code radius} blocks out on X and Z,
 * {@code radiusY} up and down, cut to the world's build height. One mutable cursor is handed to
 * the callbacks, so anything kept must be {@code immutable()}. Does nothing without a level.
 */
public final class BlockScanner {
    /** Sphere offsets by radius, made once each: the modules that fill or till around the player ask every tick. */
    private static final Map<Integer, List<Vec3i>> SPHERES = new HashMap<>();

    private BlockScanner() {
    }

    /** The offsets within {@code radius} (a sphere) of the origin, nearest first. */
    public static List<Vec3i> sphere(int radius) {
        // Built once per radius value and then reused from the map.
        return SPHERES.computeIfAbsent(radius, r -> {
            List<Vec3i> built = new ArrayList<>();
            // Keeps the cube cells with squared length at most r squared. For r = 1 that is 7 of
            // the 27: the centre and the six face neighbours.
            for (int dx = -r; dx <= r; dx++)
                for (int dy = -r; dy <= r; dy++)
                    for (int dz = -r; dz <= r; dz++)
                        if (dx * dx + dy * dy + dz * dz <= r * r) built.add(new Vec3i(dx, dy, dz));
            // List.sort is stable, so offsets the same distance away keep the loop's dx, dy, dz
            // order.
            built.sort(Comparator.comparingInt(v -> v.getX() * v.getX() + v.getY() * v.getY() + v.getZ() * v.getZ()));
            // The cached list is shared by every caller, so it is made unmodifiable.
            return List.copyOf(built);
        });
    }

    /**
     * Calls {@code visitor} for every block whose state passes {@code filter}; the visitor returns
     * false to stop the scan.
     */
    public static void scan(BlockPos origin, int radius, int radiusY, Predicate<BlockState> filter,
                            BiPredicate<BlockPos, BlockState> visitor) {
        ClientLevel level = Minecraft.getInstance().level;
        // Clipped to the world, so cells outside the build height are never read.
        int minY = Math.max(level.getMinY(), origin.getY() - radiusY);
        // The top block is min plus height minus 1; for example, a min of -64 and a height of 384
        // give 319.
        int maxY = Math.min(level.getMinY() + level.getHeight() - 1, origin.getY() + radiusY);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int x = origin.getX() - radius; x <= origin.getX() + radius; x++) {
            for (int z = origin.getZ() - radius; z <= origin.getZ() + radius; z++) {
                for (int y = minY; y <= maxY; y++) {
                    cursor.set(x, y, z);
                    BlockState state = level.getBlockState(cursor);
                    // The visitor sees only states that pass the filter, and a false from it ends
                    // the whole scan.
                    if (filter.test(state) && !visitor.test(cursor, state)) return;
                }
            }
        }
    }

    /** The positions whose state passes {@code filter}, at most {@code limit} of them. */
    public static List<BlockPos> find(BlockPos origin, int radius, int radiusY, Predicate<BlockState> filter, int limit) {
        List<BlockPos> found = new ArrayList<>();
        scan(origin, radius, radiusY, filter, (pos, state) -> {
            // The cursor moves on, so each kept position is copied.
            found.add(pos.immutable());
            // The position is added before the check, so a limit of 0 or 1 still returns one match
            // when there is any.
            return found.size() < limit;
        });
        return found;
    }

    /**
     * The closest position to {@code origin} whose state passes {@code filter} and which then
     * passes {@code accept} (the costlier check, run only on candidates); null if none.
     */
    public static BlockPos nearest(BlockPos origin, int radius, int radiusY, Predicate<BlockState> filter,
                                   Predicate<BlockPos> accept) {
        // One-element arrays let the lambda update values the enclosing method reads afterwards.
        BlockPos[] best = {null};
        double[] bestD = {Double.MAX_VALUE};
        scan(origin, radius, radiusY, filter, (pos, state) -> {
            double d = pos.distSqr(origin);
            // The distance is compared first so the costlier accept test runs only on closer ones.
            if (d < bestD[0] && accept.test(pos)) {
                best[0] = pos.immutable();
                bestD[0] = d;
            }
            // Always true, so the whole box is scanned. With a strict less-than, the first of two
            // equally close positions wins.
            return true;
        });
        return best[0];
    }
}
