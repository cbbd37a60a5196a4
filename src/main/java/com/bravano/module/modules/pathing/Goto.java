/*
 * Turns the Destination mode into a walking goal for TravelBot. makeGoal picks a block position
 * from one of three sources: the crosshair, the player's last death, or the nearest Waypoints
 * entry. It stores that position as text in where for the arrival message, announces the
 * straight-line distance, and asks for a goal within 1.5 blocks of it. Each lookup that finds
 * nothing calls finish and returns null, so makeGoal returns null too.
 */
package com.bravano.module.modules.pathing;

import com.bravano.BravaNo;
import com.bravano.module.modules.render.Waypoints;
import com.bravano.setting.ModeSetting;
import com.bravano.util.path.Goal;
import com.bravano.util.path.PathExecutor;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/** Walk to something: the block you're looking at (any distance), your last death, or a waypoint. */
public class Goto extends TravelBot {

    private final ModeSetting mode = new ModeSetting("Destination", "LookedAt", "LookedAt", "LastDeath", "Waypoint");
    private String where = "";

    public Goto() {
        super("Goto", "Walks to the block you look at (any distance), your last death spot, or your nearest waypoint.", true, true);
        addSettings(mode);
        addPathSettings();
    }

    @Override
    protected Goal makeGoal() {
        // Any mode value other than the two named cases, LookedAt included, falls through to the
        // crosshair lookup.
        BlockPos pos = switch (mode.get()) {
            case "LastDeath" -> lastDeath();
            case "Waypoint" -> waypoint();
            default -> lookedAt();
        };
        if (pos == null) return null;
        where = pos.getX() + ", " + pos.getY() + ", " + pos.getZ();
        // The distance is measured from the block at the player's feet. For example, a target 30
        // east and 40 north gives sqrt(2500) = 50 blocks.
        say("heading to " + where + " (" + Math.round(Math.sqrt(pos.distSqr(PathExecutor.feet(mc.player)))) + " blocks).");
        return Goal.near(pos, 1.5);
    }

    private BlockPos lookedAt() {
        // Ray-casts up to 256 blocks from the camera with partial tick 1.0, without stopping at
        // fluids.
        HitResult hit = mc.player.pick(256, 1.0f, false);
        if (hit instanceof BlockHitResult bhr && hit.getType() == HitResult.Type.BLOCK) {
            return bhr.getBlockPos().above(); // the space above it, not the block itself
        }
        finish("look at a block first (up to 256 blocks away).");
        return null;
    }

    private BlockPos lastDeath() {
        Optional<GlobalPos> death = mc.player.getLastDeathLocation();
        if (death.isEmpty()) { finish("you haven't died in this world yet."); return null; }
        // A death spot is only used in the dimension the player is in now, because the path is
        // planned in the current level.
        if (!death.get().dimension().equals(mc.level.dimension())) {
            finish("your last death was in another dimension.");
            return null;
        }
        return death.get().pos();
    }

    private BlockPos waypoint() {
        // Looked up by name, so a missing module or one of another type gives null and the same
        // no-waypoint message.
        com.bravano.module.Module m = BravaNo.modules().getByName("Waypoints");
        BlockPos wp = m instanceof Waypoints w
                ? w.nearestTo(PathExecutor.feet(mc.player), mc.level.dimension())
                : null;
        if (wp == null) finish("no waypoint in this dimension — add one with Render > Waypoints.");
        return wp;
    }

    @Override
    protected String arrivedMessage() {
        return "arrived at " + where + ".";
    }
}
