package com.bravano.module.modules.pathing;

import com.bravano.setting.ModeSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.path.Goal;
import com.bravano.util.path.PathBot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.phys.Vec3;

/**
 * Runs away from hostile mobs within DangerRange, aiming to put SafeDistance between you and
 * them. Re-plans its goal periodically so it keeps heading away from the current threats.
 */
public class Flee extends PathModule {

    private final ModeSetting when = new ModeSetting("When", "LowHealth", "LowHealth", "Always");
    private final NumberSetting health = new NumberSetting("Health", 8, 1, 19, 1);
    private final NumberSetting dangerRange = new NumberSetting("DangerRange", 12, 4, 32, 1);
    private final NumberSetting safeDistance = new NumberSetting("SafeDistance", 24, 8, 64, 2);

    private int replanTicks;

    public Flee() {
        super("Flee", "Runs away from hostile mobs (always, or only when your health is low).", false, true);
        addSettings(when, health, dangerRange, safeDistance);
        addPathSettings();
    }

    @Override
    public void onTick() {
        // Always ignores health. LowHealth triggers at or below the Health setting.
        boolean danger = when.get().equals("Always") || mc.player.getHealth() <= health.get();
        List<Vec3> threats = new ArrayList<>();
        if (danger) {
            double rSq = dangerRange.get() * dangerRange.get();
            for (Entity e : mc.level.entitiesForRendering()) {
                if (!(e instanceof Monster m) || !m.isAlive()) continue;
                if (mc.player.distanceToSqr(m) <= rSq) threats.add(m.position());
            }
        }
        if (threats.isEmpty()) {
            // Once out of danger the current escape is dropped. In danger with no monster in
            // range, the current path keeps going.
            if (bot.busy() && !danger) bot.stop();
            if (!bot.busy()) return;
            bot.tick(); // keep walking the current path
            return;
        }
        // Re-plan periodically (threats move; the escape goal must follow them).
        if (--replanTicks <= 0 || bot.state() == PathBot.State.IDLE || bot.arrived() || bot.failed()) {
            replanTicks = 30;
            syncOptions();
            // The goal is rebuilt from the current threat positions, so it follows moving mobs.
            bot.goTo(Goal.away(threats, safeDistance.get()));
        }
        bot.tick();
    }
}
