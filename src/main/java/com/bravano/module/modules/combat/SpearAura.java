package com.bravano.module.modules.combat;

import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.ModeSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.InventoryUtil;
import com.bravano.util.RenderUtil;
import com.bravano.util.RotationUtil;
import com.bravano.util.SpearUtil;
import com.bravano.util.TargetUtil;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.AttackRange;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Jabs targets that are within the spear's range.
 *  With AttributeSwap the best weapon is held while the jab is made with the spear, and the weapon is reselected
 *  on the following tick. */
public class SpearAura extends Module {

    private final ModeSetting targets = new ModeSetting("Targets", "Both", "Mobs", "Players", "Both");
    private final BooleanSetting attributeSwap = new BooleanSetting("AttributeSwap", true);
    private final ModeSetting trigger = new ModeSetting("Trigger", "Auto", "Auto", "WhileClicking");
    private final NumberSetting fov = new NumberSetting("FOV", 180, 15, 180, 5);
    private final NumberSetting minCharge = new NumberSetting("MinCharge", 0.95, 0.1, 1.0, 0.05);

    private int weaponSlot = -1;
    private boolean swappedThisTick;
    private LivingEntity target;

    public SpearAura() {
        super("SpearAura", "Jabs targets from spear range; AttributeSwap gives the jab your best weapon's damage.",
                Category.COMBAT);
        addSettings(targets, attributeSwap, trigger, fov, minCharge);
    }

    @Override
    protected void onDisable() {
        if (mc.player != null && weaponSlot >= 0 && swappedThisTick)
            InventoryUtil.setSelectedSlot(mc.player.getInventory(), weaponSlot);
        swappedThisTick = false;
        target = null;
    }

    @Override
    public void onTick() {
        target = null;
        Inventory inv = mc.player.getInventory();
        if (swappedThisTick) {
            // tick after a swapped jab: back to the weapon
            swappedThisTick = false;
            if (weaponSlot >= 0) InventoryUtil.setSelectedSlot(inv, weaponSlot);
            return;
        }
        int spear = SpearUtil.jabSlot();
        if (spear < 0) return;
        if (trigger.is("WhileClicking") && !mc.options.keyAttack.isDown()) return;
        target = pick(inv.getItem(spear));
        if (target == null) return;

        weaponSlot = attributeSwap.get() ? SpearUtil.bestSwapWeapon() : -1;
        int holdSlot = weaponSlot >= 0 ? weaponSlot : spear;
        if (InventoryUtil.getSelectedSlot(inv) != holdSlot) {
            // select the attacking slot first and jab on a later tick
            InventoryUtil.setSelectedSlot(inv, holdSlot);
            return;
        }
        // attacking slot is selected: point the head at the target for this jab
        if (mc.player.getAttackStrengthScale(0.5f) < minCharge.get()) return;
        Vec3 eye = mc.player.getEyePosition();
        float[] rot = RotationUtil.getRotationsTo(eye, target.getBoundingBox().getCenter());
        mc.player.setYRot(rot[0]);
        mc.player.setXRot(rot[1]);
        SpearUtil.sendRotation(rot[0], rot[1]);
        if (SpearUtil.jab(spear) && weaponSlot >= 0) swappedThisTick = true;
    }

    private LivingEntity pick(ItemStack spear) {
        // use the spear's own attack range, keeping a small margin below the maximum
        AttackRange range = spear.get(DataComponents.ATTACK_RANGE);
        double min = range == null ? 2.0 : range.effectiveMinRange(mc.player);
        double max = range == null ? 4.5 : range.effectiveMaxRange(mc.player);
        double margin = range == null ? 0.125 : range.hitboxMargin();
        Vec3 eye = mc.player.getEyePosition();
        LivingEntity best = null;
        double bestD = Double.MAX_VALUE;
        for (Entity e : mc.level.entitiesForRendering()) {
            if (!TargetUtil.matches(e, mc.player, targets.get())) continue;
            AABB box = e.getBoundingBox().inflate(margin);
            double d = Math.sqrt(box.distanceToSqr(eye));
            if (d < min || d > max - 0.05) continue;
            if (d >= bestD) continue;
            // FOV gate: must be roughly in front
            float[] rot = RotationUtil.getRotationsTo(eye, box.getCenter());
            if (RotationUtil.angleDiff(rot[0], mc.player.getYRot()) > fov.get()) continue;
            bestD = d;
            best = (LivingEntity) e;
        }
        return best;
    }

    @Override
    public void onRender(float partialTick) {
        if (target != null && target.isAlive())
            RenderUtil.box(RenderUtil.lerpBox(target), 0xFFFFCF33);
    }
}
