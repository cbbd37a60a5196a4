package com.bravano.module.modules.pathing;

import com.bravano.setting.BooleanSetting;
import com.bravano.setting.NumberSetting;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;

/**
 * Hits back at whatever hurts you and hunts it down. It remembers every living entity that has
 * damaged you for a while, and uses the vanilla damage source — so the entity behind a ranged
 * hit counts too, not just a melee swing. The nearest remembered attacker is chased; with no
 * remembered attacker it defends against any hostile mob in range. Players only count if they
 * hit you and HitBackPlayers is on.
 */
public class AutoPvE extends CombatBot {

    private final BooleanSetting hostiles = new BooleanSetting("AlsoHostiles", true);
    private final NumberSetting defendRange = new NumberSetting("HostileRange", 8, 3, 24, 1);
    private final BooleanSetting players = new BooleanSetting("HitBackPlayers", true);
    private final NumberSetting memory = new NumberSetting("RememberSecs", 30, 5, 120, 5);

    /** entity id → expiry tick. Expired, missing or dead entries are pruned while picking. */
    private final Map<Integer, Integer> attackers = new HashMap<>();
    private DamageSource lastSource;

    public AutoPvE() {
        super("AutoPvE", "Hunts down and fights anything that hits you (any mob or player), plus nearby hostiles.");
        addSettings(attackRange, chaseRange, hostiles, defendRange, players, memory, autoWeapon);
        addPathSettings();
    }

    @Override
    protected void start() {
        super.start();
        attackers.clear();
        // This is seeded with the damage taken before turning on, so an earlier hit never marks an
        // attacker.
        lastSource = mc.player == null ? null : mc.player.getLastDamageSource();
    }

    @Override
    protected LivingEntity pickTarget() {
        // Record the current hit's attacker (any living damage source counts).
        DamageSource src = mc.player.getLastDamageSource();
        // Sources are compared by reference, so one hit is recorded once. Any new hit, even from
        // the same entity, refreshes that entity's expiry.
        if (src != null && src != lastSource) {
            lastSource = src;
            Entity cause = src.getEntity();
            if (cause instanceof LivingEntity le && le != mc.player
                    && (players.get() || !(le instanceof Player))) {
                // The expiry is in ticks at 20 per second. With RememberSecs 30 at tick 100, the
                // entry expires after tick 700.
                attackers.put(le.getId(), ticks + memory.getInt() * 20);
            }
        }
        // Nearest remembered attacker within chase range.
        double chaseSq = chaseRange.get() * chaseRange.get();
        LivingEntity best = null;
        double bestD = Double.MAX_VALUE;
        Iterator<Map.Entry<Integer, Integer>> it = attackers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Integer> e = it.next();
            Entity ent = mc.level.getEntity(e.getKey());
            // An entry is dropped once expired, once its id no longer resolves to a living entity,
            // or once the entity is dead. Removal goes through the iterator so the loop can keep
            // walking the map.
            if (e.getValue() < ticks || !(ent instanceof LivingEntity le) || !le.isAlive()) { it.remove(); continue; }
            double d = mc.player.distanceToSqr(le);
            // Attackers out of chase range or timed out as unreachable stay remembered; they are
            // only skipped this tick.
            if (d <= chaseSq && d < bestD && reachable(le)) { bestD = d; best = le; }
        }
        // Any qualifying attacker beats every hostile, even a nearer one. Hostiles are searched
        // only when no attacker qualifies.
        if (best != null || !hostiles.get()) return best;
        // Nobody recent — defend against the nearest hostile nearby instead.
        double defSq = defendRange.get() * defendRange.get();
        for (Entity e : mc.level.entitiesForRendering()) {
            // Only Monster instances count here, so players and neutral mobs are never picked in
            // defence.
            if (!(e instanceof Monster m) || !m.isAlive()) continue;
            double d = mc.player.distanceToSqr(m);
            if (d <= defSq && d < bestD && reachable(m)) { bestD = d; best = m; }
        }
        return best;
    }
}
