package com.bravano.module.modules.combat;

import com.bravano.module.Category;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.ModeSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.RotationUtil;
import com.bravano.util.TargetUtil;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/**
 * Auto-attacks the nearest applicable target within range, with optional look
 * rotation and optional attack attribute overrides. Rotation writes directly
 * to the player's angles.
 *
 * <p>With {@code SwapAttributes} on, KillAura rewrites the base attack speed
 * and attack damage values every tick and restores the vanilla values when
 * disabled.
 */
public class KillAura extends com.bravano.module.Module {
    /** Vanilla player attack speed, restored on disable. */
    private static final double VANILLA_ATTACK_SPEED = 4.0;
    /** Vanilla player attack damage, restored on disable. */
    private static final double VANILLA_ATTACK_DAMAGE = 1.0;

    private final ModeSetting targets = new ModeSetting("Targets", "Both", "Mobs", "Players", "Both");
    private final NumberSetting range = new NumberSetting("Range", 4.5, 2.0, 8.0, 0.25);
    private final NumberSetting delay = new NumberSetting("Delay(ticks)", 0, 0, 20, 1);
    private final BooleanSetting rotate = new BooleanSetting("Rotate", true);
    private final BooleanSetting requireCharged = new BooleanSetting("RequireCharged", false);
    /** Overrides the player's base attack attributes each tick while enabled. */
    private final BooleanSetting swapAttributes = new BooleanSetting("SwapAttributes", true);
    private final NumberSetting attackSpeed = new NumberSetting("AttackSpeed", 20, 4, 40, 1);
    private final NumberSetting attackDamage = new NumberSetting("AttackDamage", 6, 1, 30, 1);

    private int cooldown = 0;

    public KillAura() {
        super("KillAura", "Auto-attacks the nearest target around you.", Category.COMBAT);
        addSettings(targets, range, delay, rotate, requireCharged, swapAttributes,
                attackSpeed, attackDamage);
    }

    @Override
    protected void onEnable() {
        cooldown = 0;
    }

    @Override
    protected void onDisable() {
        applyAttributes(VANILLA_ATTACK_SPEED, VANILLA_ATTACK_DAMAGE);
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.gameMode == null) return;
        if (swapAttributes.get()) applyAttributes(attackSpeed.get(), attackDamage.get());
        LivingEntity target = TargetUtil.nearest(range.get(), targets.get());
        if (target == null) return;
        if (rotate.get()) {
            Vec3 eyes = mc.player.getEyePosition();
            float[] rot = RotationUtil.getRotationsTo(eyes, target.getBoundingBox().getCenter());
            mc.player.setYRot(rot[0]);
            mc.player.setXRot(Math.max(-90f, Math.min(90f, rot[1])));
        }
        if (cooldown > 0) { cooldown--; return; }
        if (requireCharged.get() && mc.player.getAttackStrengthScale(0) < 1.0f) return;
        mc.gameMode.attack(mc.player, target);
        mc.player.swing(InteractionHand.MAIN_HAND);
        cooldown = delay.getInt();
    }

    /** Writes both attack attributes' base values, skipping ones already set. */
    private void applyAttributes(double speed, double damage) {
        if (mc.player == null) return;
        AttributeInstance speedAttr = mc.player.getAttribute(Attributes.ATTACK_SPEED);
        if (speedAttr != null && speedAttr.getBaseValue() != speed) speedAttr.setBaseValue(speed);
        AttributeInstance damageAttr = mc.player.getAttribute(Attributes.ATTACK_DAMAGE);
        if (damageAttr != null && damageAttr.getBaseValue() != damage) damageAttr.setBaseValue(damage);
    }
}
