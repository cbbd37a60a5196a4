package com.bravano.module.modules.pathing;

import com.bravano.setting.NumberSetting;

import java.util.UUID;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;

/**
 * Bodyguard: follows the nearest player and fights off anything that swings at them.
 * The protected player's last damage source names who's hitting them; otherwise it
 * falls back to the nearest monster within GuardRange of them. With nothing to fight
 * it stays within FollowDistance of them.
 */
public class Protect extends CombatBot {

    private final NumberSetting followDistance = new NumberSetting("FollowDistance", 3, 1, 8, 0.5);
    private final NumberSetting guardRange = new NumberSetting("GuardRange", 8, 3, 24, 1);

    /**
     * Kept by UUID and looked up each time; friend() is null while that player isn't loaded.
     */
    private UUID friendId;
    private String friendName = "";
    private boolean lostNotice;

    private int attackerId = -1;
    /**
     * Compared by identity: any new DamageSource object counts as a fresh hit.
     */
    private DamageSource lastSource;

    public Protect() {
        super("Protect", "Bodyguard: follows the nearest player and fights anything that attacks them.");
        // attackRange, chaseRange and autoWeapon are inherited settings.
        addSettings(followDistance, guardRange, attackRange, chaseRange, autoWeapon);
        addPathSettings();
    }

    @Override
    protected void start() {
        super.start();
        friendId = null;
        attackerId = -1;
        lastSource = null;
        lostNotice = false;
        if (mc.player == null || mc.level == null) return;
        Player nearest = null;
        double best = Double.MAX_VALUE;
        for (Player p : mc.level.players()) {
            if (p != mc.player && p.isAlive()) {
                double d = mc.player.distanceToSqr(p);
                if (d < best) { best = d; nearest = p; }
            }
        }
        if (nearest == null) return;
        friendId = nearest.getUUID();
        friendName = nearest.getName().getString();
        // A baseline, so damage taken before protection began is not avenged.
        lastSource = nearest.getLastDamageSource(); // don't retaliate for a fight already over
        say("protecting " + friendName + ".");
    }

    private Player friend() {
        return friendId == null ? null : mc.level.getPlayerByUUID(friendId);
    }

    @Override
    protected LivingEntity pickTarget() {
        // A null friendId means start() found no other player.
        if (friendId == null) { finish("no other player nearby to protect."); return null; }
        Player f = friend();
        if (f == null || !f.isAlive()) return null; // dropped out of range — wait

        // Whoever just hit them becomes the target.
        DamageSource src = f.getLastDamageSource();
        // Any source object other than the last one seen counts as a new hit.
        if (src != null && src != lastSource) {
            lastSource = src;
            // The player's own hits on the friend never make the player a target.
            if (src.getEntity() instanceof LivingEntity le && le != mc.player) attackerId = le.getId();
        }
        if (attackerId >= 0) {
            Entity e = mc.level.getEntity(attackerId);
            if (e instanceof LivingEntity le && le.isAlive() && reachable(le)
                    && mc.player.distanceTo(le) <= chaseRange.get()) return le;
            attackerId = -1; // dead, gone, or chase broke off
        }

        // Otherwise: monsters near the one we're guarding.
        double guardSq = guardRange.get() * guardRange.get();
        LivingEntity best = null;
        double bestD = Double.MAX_VALUE;
        for (Entity e : mc.level.entitiesForRendering()) {
            if (e instanceof Monster m && m.isAlive()) {
                // Distance is measured from the friend, not from the player.
                double d = f.distanceToSqr(m);
                if (d <= guardSq && d < bestD && reachable(m)) { bestD = d; best = m; }
            }
        }
        return best;
    }

    @Override
    protected void noTarget() {
        Player f = friend();
        if (f == null) {
            // Announced once per loss, and only if there was a friend in the first place.
            if (!lostNotice && friendId != null) {
                say("lost sight of " + friendName + " — waiting.");
                lostNotice = true;
            }
            super.noTarget();
            return;
        }
        lostNotice = false;
        // 1.5 blocks of slack; with FollowDistance 3 the chase starts beyond 4.5 blocks.
        if (mc.player.distanceTo(f) > followDistance.get() + 1.5) {
            chase(f, followDistance.get());
        } else {
            super.noTarget(); // beside them — chill
        }
    }
}
