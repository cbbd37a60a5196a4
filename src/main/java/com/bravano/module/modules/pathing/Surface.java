/*
 * Starts a TravelBot trip toward Goal.surface. If the block at the player's feet is already at or
 * above the motion-blocking heightmap for its column, it reports that and finishes without a goal.
 */
package com.bravano.module.modules.pathing;

import com.bravano.util.path.Goal;
import com.bravano.util.path.PathExecutor;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;

/** Gets you out of the cave system to open sky, digging up and pillaring as needed. */
public class Surface extends TravelBot {

    public Surface() {
        super("Surface", "Gets you out of caves to open sky — walks, digs up and pillars as needed.", true, true);
        addPathSettings();
    }

    @Override
    protected Goal makeGoal() {
        BlockPos feet = PathExecutor.feet(mc.player);
        // With feet at or above the column's motion-blocking height, no solid or fluid block lies
        // above the player there.
        if (feet.getY() >= mc.level.getHeight(Heightmap.Types.MOTION_BLOCKING, feet.getX(), feet.getZ())) {
            finish("you're already under open sky.");
            return null;
        }
        say("heading for the surface.");
        return Goal.surface();
    }

    @Override
    protected String arrivedMessage() {
        return "made it to the surface.";
    }
}
