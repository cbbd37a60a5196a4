/*
 * Keeps the player near one living entity chosen when the module is enabled. start takes the
 * entity under the crosshair, or else the nearest other live player, and keeps only its numeric id
 * and name. Each tick resolves that id in the current level and stops the bot while the target is
 * missing or close enough. A new path is requested only when the target has moved or the bot is
 * idle, arrived or failed.
 */
package com.bravano.module.modules.pathing;

import com.bravano.setting.NumberSetting;
import com.bravano.util.path.Goal;
import com.bravano.util.path.PathBot;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Follows an entity with actual pathfinding, re-pathing as it moves. */
public class PathFollow extends PathModule {

    private final NumberSetting distance = new NumberSetting("Distance", 3, 1, 10, 0.5);

    /**
     * -1 means start found nobody, and onTick then finishes the module on its first tick.
     */
    private int targetId = -1;
    private String targetName = "";
    /**
     * Limits the lost message to once per disappearance; it is cleared as soon as the target
     * resolves again.
     */
    private boolean lostNotice;
    /**
     * Where the target stood when the current path was last requested.
     */
    private double goalX, goalY, goalZ;

    public PathFollow() {
        super("PathFollow", "Follows the entity you look at (or the nearest player) with real pathfinding.", false, true);
        addSettings(distance);
        addPathSettings();
    }

    @Override
    protected void start() {
        targetId = -1;
        lostNotice = false;
        if (mc.player == null || mc.level == null) return;
        Entity pick = mc.crosshairPickEntity;
        if (!(pick instanceof LivingEntity)) {
            double best = Double.MAX_VALUE;
            for (Player p : mc.level.players()) {
                if (p == mc.player || !p.isAlive()) continue;
                double d = mc.player.distanceToSqr(p);
                if (d < best) { best = d; pick = p; }
            }
        }
        if (pick instanceof LivingEntity le) {
            targetId = le.getId();
            targetName = le.getName().getString();
            say("following " + targetName + ".");
        }
    }

    @Override
    public void onTick() {
        if (targetId < 0) { finish("look at someone (or have a player nearby) when you turn me on."); return; }
        Entity e = mc.level.getEntity(targetId);
        if (!(e instanceof LivingEntity le) || !le.isAlive()) {
            if (!lostNotice) { say("lost " + targetName + " — waiting for them to come back into view."); lostNotice = true; }
            bot.stop();
            return;
        }
        lostNotice = false;
        // Stops within Distance plus one block, so with Distance 3 the bot halts at 4 blocks or
        // closer.
        if (mc.player.distanceTo(le) <= distance.get() + 1.0) {
            bot.stop();
            return;
        }
        double dx = le.getX() - goalX, dy = le.getY() - goalY, dz = le.getZ() - goalZ;
        // Squared distance is compared with 4.0. For example, a move of 1.5 east and 1.5 north
        // gives 4.5, which triggers a new path.
        boolean moved = dx * dx + dy * dy + dz * dz > 4.0; // re-path once they move 2+ blocks
        if (moved || bot.state() == PathBot.State.IDLE || bot.arrived() || bot.failed()) {
            syncOptions();
            bot.goTo(Goal.nearEntity(le, distance.get()));
            goalX = le.getX();
            goalY = le.getY();
            goalZ = le.getZ();
        }
        bot.tick();
    }
}
