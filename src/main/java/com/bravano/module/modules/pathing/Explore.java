package com.bravano.module.modules.pathing;

import com.bravano.setting.NumberSetting;
import com.bravano.util.path.Goal;
import com.bravano.util.path.PathBot;

import java.util.HashSet;
import java.util.Set;

/**
 * Picks the nearest unvisited chunk within RadiusChunks of your starting chunk, paths there,
 * and repeats until every chunk within the radius has been visited, or you stop it.
 */
public class Explore extends PathModule {

    private final NumberSetting radius = new NumberSetting("RadiusChunks", 16, 2, 64, 1);

    private final Set<Long> visited = new HashSet<>();
    private int originX, originZ;
    private int targetX, targetZ;
    private boolean hasTarget;

    public Explore() {
        super("Explore", "Walks to the nearest chunk you haven't been to, over and over, spiralling outward.", false, true);
        addSettings(radius);
        addPathSettings();
    }

    @Override
    protected void start() {
        visited.clear();
        hasTarget = false;
        if (mc.player == null) return;
        // The shift turns block coordinates into chunk coordinates and floors negatives, so -1
        // maps to chunk -1.
        originX = mc.player.getBlockX() >> 4;
        originZ = mc.player.getBlockZ() >> 4;
    }

    @Override
    public void onTick() {
        int cx = mc.player.getBlockX() >> 4;
        int cz = mc.player.getBlockZ() >> 4;
        visited.add(key(cx, cz));
        // Standing in the target chunk counts as reaching it.
        if (hasTarget && visited.contains(key(targetX, targetZ))) hasTarget = false; // reached it
        // A failed target is marked visited so it is never picked again.
        if (hasTarget && bot.failed()) { visited.add(key(targetX, targetZ)); hasTarget = false; } // unreachable, next
        if (!hasTarget || bot.state() == PathBot.State.IDLE || bot.arrived()) {
            if (!pickNext(cx, cz)) {
                finish("explored every chunk within " + radius.getInt() + " chunks.");
                return;
            }
            syncOptions();
            // The goal is the chunk centre, offset 8 into the chunk, with a tolerance of 6 blocks.
            bot.goTo(Goal.xz((targetX << 4) + 8, (targetZ << 4) + 8, 6.0));
        }
        bot.tick();
    }

    private static long key(int x, int z) {
        // x goes in the high 32 bits. z is masked so a negative z can't sign-fill over x: (1, -1)
        // packs to 0x00000001FFFFFFFF.
        return ((long) x << 32) | (z & 0xffffffffL);
    }

    /** Nearest ring of unvisited chunks around the current chunk, still inside the radius. */
    private boolean pickNext(int cx, int cz) {
        int r = radius.getInt();
        // Rings go up to 2r because the player can stand at one edge of the radius while unvisited
        // chunks sit at the opposite edge.
        for (int ring = 1; ring <= 2 * r; ring++) {
            int bestD = Integer.MAX_VALUE, bx = 0, bz = 0;
            for (int dx = -ring; dx <= ring; dx++) {
                for (int dz = -ring; dz <= ring; dz++) {
                    // Only the square shell at exactly this ring distance is checked, so nearer
                    // rings always win.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != ring) continue;
                    int x = cx + dx, z = cz + dz;
                    if (Math.abs(x - originX) > r || Math.abs(z - originZ) > r) continue;
                    if (visited.contains(key(x, z))) continue;
                    // Within one shell, squared distance prefers side chunks over corners.
                    int d = dx * dx + dz * dz;
                    if (d < bestD) { bestD = d; bx = x; bz = z; }
                }
            }
            if (bestD != Integer.MAX_VALUE) {
                targetX = bx;
                targetZ = bz;
                hasTarget = true;
                return true;
            }
        }
        return false; // everything within the radius is walked
    }
}
