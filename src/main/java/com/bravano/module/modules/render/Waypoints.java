package com.bravano.module.modules.render;

import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.ModeSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.ColorUtil;
import com.bravano.util.RenderUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Named waypoint beams across the world. Names appear above the beam with the distance from the
 * player; flipping {@code AddHere} drops a numbered marker at the player's current position, and
 * {@code ClearAll} empties the list.
 */
public class Waypoints extends Module {

    /** Visual: beam height in blocks above the waypoint origin. */
    private static final double BEAM_HEIGHT = 64.0D;
    /** Visual: beam bounds within the block on each horizontal axis (a 0.2-block column). */
    private static final double BEAM_MIN = 0.4D;
    private static final double BEAM_MAX = 0.6D;
    /** Visual: beam fill alpha (a soft pillar). */
    private static final int BEAM_FILL_ALPHA = 90;
    /** Distance from the eye beyond which the label is pulled in toward the player. */
    private static final double LABEL_DISTANCE = 16.0D;
    /** Hover height for the label above the beam base. */
    private static final double LABEL_HEIGHT = 2.0D;

    /**
     * The stored dimension keeps a waypoint out of rendering and nearestTo in any other dimension.
     */
    private record Waypoint(String name, BlockPos pos, ResourceKey<Level> dimension) {
    }

    /**
     * AddHere and ClearAll act as buttons: onTick sets each back to false after acting, so one
     * flip acts once.
     */
    private final BooleanSetting addHere = new BooleanSetting("AddHere", false);
    private final BooleanSetting clearAll = new BooleanSetting("ClearAll", false);
    private final ModeSetting color = new ModeSetting("Color", "Cyan", ColorUtil.NAMES);
    /**
     * Waypoints farther than this from the player are neither beamed nor labelled.
     */
    private final NumberSetting maxDistance = new NumberSetting("MaxDistance", 1000.0, 64.0, 10000.0, 64.0);

    /**
     * Closest waypoint on the same dimension, or null if no waypoints are set there. Pure
     * read; does not mutate the list.
     */
    public BlockPos nearestTo(BlockPos from, ResourceKey<Level> dimension) {
        // Returns null when no waypoint matches the dimension; on equal distances the earlier
        // waypoint wins because the comparison is strict.
        BlockPos best = null;
        double bestD = Double.MAX_VALUE;
        for (Waypoint wp : waypoints) {
            if (!wp.dimension().equals(dimension)) continue;
            double d = wp.pos().distSqr(from);
            if (d < bestD) {
                bestD = d;
                best = wp.pos();
            }
        }
        return best;
    }

    private final List<Waypoint> waypoints = new ArrayList<>();
    private int nextNumber = 1;

    public Waypoints() {
        super("Waypoints", "Named waypoint beams; flip AddHere to drop one.", Category.RENDER);
        addSettings(addHere, clearAll, color, maxDistance);
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null) return;
        // Clearing runs before adding, so flipping both in one tick leaves a single "WP 1".
        if (clearAll.get()) {
            waypoints.clear();
            // The counter restarts only here, so names are unique until the next ClearAll.
            nextNumber = 1;
            clearAll.set(false);
        }
        if (addHere.get()) {
            // Default name keyed to a per-module counter.
            waypoints.add(new Waypoint("WP " + nextNumber, mc.player.blockPosition(), mc.level.dimension()));
            nextNumber++;
            addHere.set(false);
        }
    }

    @Override
    public void onRender(float partialTick) {
        int argb = ColorUtil.argbByName(color.get());
        double max = maxDistance.get();
        // The default of 1000 gives 1,000,000.
        double maxSq = max * max;
        ResourceKey<Level> here = mc.level.dimension();
        Vec3 eye = mc.player.getEyePosition(partialTick);
        for (Waypoint wp : waypoints) {
            if (!wp.dimension().equals(here)) continue;
            BlockPos pos = wp.pos();
            // The base is the centre of the block's bottom face.
            Vec3 base = new Vec3(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
            double distSq = mc.player.distanceToSqr(base);
            if (distSq > maxSq) continue;

            AABB beam = new AABB(
                    pos.getX() + BEAM_MIN, pos.getY(),             pos.getZ() + BEAM_MIN,
                    pos.getX() + BEAM_MAX, pos.getY() + BEAM_HEIGHT, pos.getZ() + BEAM_MAX
            );
            RenderUtil.styledBox(beam, argb, true, true, BEAM_FILL_ALPHA, true);

            // Pull far labels in along the line of sight so they stay within LABEL_DISTANCE of the eye.
            Vec3 anchor = base.add(0.0, LABEL_HEIGHT, 0.0);
            double toAnchor = eye.distanceTo(anchor);
            Vec3 labelPos;
            if (toAnchor > LABEL_DISTANCE) {
                // Scaling keeps the label on the line from the eye to the anchor, so it stays over
                // the waypoint on screen: an anchor 64 blocks away gives t = 0.25 and a label 16
                // blocks out.
                double t = LABEL_DISTANCE / toAnchor;
                labelPos = eye.add(anchor.subtract(eye).scale(t));
            } else {
                labelPos = anchor;
            }

            // The distance shown runs from the player's position to the base, not to the label,
            // and is rounded to whole metres.
            String label = wp.name() + " (" + Math.round(Math.sqrt(distSq)) + "m)";
            RenderUtil.text(label, labelPos, argb, 0.4f);
        }
    }
}
