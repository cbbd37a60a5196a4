package com.bravano.module.modules.pathing;

import com.bravano.setting.BooleanSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.InventoryUtil;
import com.bravano.util.RenderUtil;
import com.bravano.util.path.Goal;
import com.bravano.util.path.PathBot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Shared fight pump for the combat bots: pick a target, walk the path bot up to it, and strike
 * once close. An entity the path fails to reach goes on a timeout so one unreachable mob can't
 * wedge the whole hunt.
 */
public abstract class CombatBot extends PathModule {

    protected final NumberSetting attackRange = new NumberSetting("AttackRange", 3.0, 2.0, 4.5, 0.1);
    protected final NumberSetting chaseRange = new NumberSetting("ChaseRange", 24, 4, 64, 2);
    protected final BooleanSetting autoWeapon = new BooleanSetting("BestWeapon", true);

    private final Map<Integer, Integer> unreachable = new HashMap<>();     // entity id → tick it becomes targetable again
    private int goalEntityId = -1;
    private Vec3 goalAt;
    protected int ticks;
    protected LivingEntity target;

    protected CombatBot(String name, String description) {
        super(name, description, false, false);
    }

    /** The entity to fight this tick, or null if there is none. */
    protected abstract LivingEntity pickTarget();

    /**
     * Fired when pickTarget() finds nothing to fight. Default: idle.
     */
    protected void noTarget() {
        bot.stop();
        goalEntityId = -1;
        stopLooking();
    }

    /** Is this entity worth walking to this tick (not timed out as unreachable)? */
    protected boolean reachable(LivingEntity e) {
        Integer until = unreachable.get(e.getId());
        // The expiry tick is inclusive: the entity is targetable again once ticks reaches the
        // stored value.
        return until == null || until <= ticks;
    }

    @Override
    protected void start() {
        unreachable.clear();
        goalEntityId = -1;
        target = null;
        // The tick count restarts at 0 each run. Timeouts from an earlier run are cleared above,
        // so they can't outlive it.
        ticks = 0;
    }

    @Override
    public void onTick() {
        ticks++;
        target = pickTarget();
        if (target == null) {
            noTarget();
            return;
        }
        // Distance is measured from the eye to the nearest point of the bounding box, so large
        // mobs are reached from their edge.
        double dist = Math.sqrt(target.getBoundingBox().distanceToSqr(mc.player.getEyePosition()));
        if (dist <= attackRange.get()) {
            // In reach — stop walking, face it, and strike when the cooldown is full.
            bot.stop();
            goalEntityId = -1;
            lookAt(target.getBoundingBox().getCenter(), 40f);
            if (autoWeapon.get()) selectWeapon();
            // Strikes wait until the swing is nearly recharged, at 0.93 or above, rather than
            // landing weak partial hits.
            if (mc.player.getAttackStrengthScale(0.5f) >= 0.93f) {
                mc.gameMode.attack(mc.player, target);
                mc.player.swing(InteractionHand.MAIN_HAND);
            }
            return;
        }
        // The chase aims 0.6 inside attack range so arrival ends within reach. AttackRange 3.0
        // aims for 2.4, and chase never goes below 0.8.
        chase(target, attackRange.get() - 0.6);
    }

    /**
     * Set/refresh the nearEntity goal (only when the target moved or we got a fresh goal) and
     * step the path.
     */
    protected void chase(LivingEntity e, double within) {
        stopLooking();
        // Distance squared over 4 means the target has moved more than 2 blocks since the goal was
        // set.
        boolean moved = goalAt == null || e.position().distanceToSqr(goalAt) > 4;
        // A new goal is set only for a new target, a moved target, or an idle or arrived bot, so
        // the path isn't re-planned every tick.
        if (goalEntityId != e.getId() || moved || bot.state() == PathBot.State.IDLE || bot.arrived()) {
            syncOptions();
            bot.goTo(Goal.nearEntity(e, Math.max(0.8, within)));
            goalEntityId = e.getId();
            goalAt = e.position();
        }
        bot.tick();
        if (bot.failed()) {
            // 100 ticks at 20 per second gives the 5 second timeout.
            unreachable.put(e.getId(), ticks + 100);   // retry in ~5s
            bot.stop();
            goalEntityId = -1;
        }
    }

    private void selectWeapon() {
        Inventory inv = mc.player.getInventory();
        int axe = -1;
        // Only hotbar slots 0 to 8 are searched. The first sword wins at once, then the first axe,
        // and with neither the slot stays as it is.
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
            ItemStack s = inv.getItem(i);
            if (s.is(ItemTags.SWORDS)) {
                InventoryUtil.setSelectedSlot(inv, i);
                return;
            }
            if (axe < 0 && s.is(ItemTags.AXES)) axe = i;
        }
        if (axe >= 0) InventoryUtil.setSelectedSlot(inv, axe);
    }

    @Override
    protected void renderExtra(float partialTick) {
        if (target != null && target.isAlive() && showPath.get()) {
            RenderUtil.box(RenderUtil.lerpBox(target), 0xFFFF4444);
        }
    }
}
