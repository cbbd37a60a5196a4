/*
 * Each tick, after a cooldown and, if required, once the attack is fully charged, attacks the
 * entity under the crosshair. It only does so if TargetUtil accepts that entity for the selected
 * target kind, then swings the main hand and restarts the cooldown from the Delay setting.
 */
package com.bravano.module.modules.combat;

import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.ModeSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.TargetUtil;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.EntityHitResult;

/**
 * Auto-attacks whatever entity the crosshair is on.
 */
public class AutoAttack extends Module {

    private final ModeSetting targets = new ModeSetting("Targets", "Both", "Mobs", "Players", "Both");
    private final NumberSetting delay = new NumberSetting("Delay(ticks)", 2, 0, 20, 1);
    private final BooleanSetting requireCharged = new BooleanSetting("RequireCharged", true);

    /**
     * Ticks to wait before the next attack; it is set only after a hit, so with delay 2 there are
     * two idle ticks between attacks.
     */
    private int cooldown = 0;

    public AutoAttack() {
        super("AutoAttack", "Auto-attacks whatever you look at.", Category.COMBAT);
        addSettings(targets, delay, requireCharged);
    }

    @Override
    protected void onEnable() {
        cooldown = 0;
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.gameMode == null) return;
        if (cooldown > 0) {
            cooldown--;
            return;
        }
        if (requireCharged.get()) {
            // A scale below 1.0 means the attack is not fully recharged, so the tick is skipped
            // until it is.
            if (mc.player.getAttackStrengthScale(0.0f) < 1.0f) return;
        }
        // A block hit or a miss ends the tick without touching the cooldown, so the next entity
        // under the crosshair can be attacked at once.
        if (!(mc.hitResult instanceof EntityHitResult ehr)) return;
        Entity target = ehr.getEntity();
        if (!TargetUtil.matches(target, mc.player, targets.get())) return;

        mc.gameMode.attack(mc.player, target);
        mc.player.swing(InteractionHand.MAIN_HAND);
        cooldown = delay.getInt();
    }
}
