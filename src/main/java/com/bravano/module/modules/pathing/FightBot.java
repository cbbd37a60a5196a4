package com.bravano.module.modules.pathing;

import com.bravano.setting.ModeSetting;
import com.bravano.util.TargetUtil;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Auto-fight: walks to the nearest matching mob (or player) within chase range and fights it
 * in melee. When a target dies it picks the next one.
 */
public class FightBot extends CombatBot {

    private final ModeSetting targets = new ModeSetting("Targets", "Mobs", "Mobs", "Players", "Both");

    public FightBot() {
        super("FightBot", "Hunts the nearest mob (or player) on its own: walks to it and fights it.");
        addSettings(targets, attackRange, chaseRange, autoWeapon);
        addPathSettings();
    }

    @Override
    protected LivingEntity pickTarget() {
        double maxSq = chaseRange.get() * chaseRange.get();
        LivingEntity best = null;
        double bestD = Double.MAX_VALUE;
        for (Entity e : mc.level.entitiesForRendering()) {
            if (!TargetUtil.matches(e, mc.player, targets.get())) continue;
            // The cast assumes matches() passes only LivingEntity instances.
            LivingEntity le = (LivingEntity) e;
            double d = mc.player.distanceToSqr(le);
            // The nearest entity within chase range wins, unless it is timed out as unreachable.
            if (d <= maxSq && d < bestD && reachable(le)) { bestD = d; best = le; }
        }
        return best;
    }
}
