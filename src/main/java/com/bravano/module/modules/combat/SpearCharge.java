package com.bravano.module.modules.combat;

import com.bravano.compat.Compat;
import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.ModeSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.InventoryUtil;
import com.bravano.util.KeyUtil;
import com.bravano.util.SpearUtil;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.component.KineticWeapon;

/**
 * Holds the use key for a spear charge and releases it a tick before the chosen condition's
 * {@code maxDurationTicks} runs out, using the numbers from the held item's kinetic weapon component.
 */
public class SpearCharge extends Module {

    private final ModeSetting keep = new ModeSetting("Keep", "Engaged", "Engaged", "Tired", "NeverRelease");
    private final BooleanSetting selectSpear = new BooleanSetting("SelectSpear", true);
    private final BooleanSetting onlyNearMobs = new BooleanSetting("OnlyNearMobs", false);
    private final NumberSetting range = new NumberSetting("MobRange", 10, 3, 32, 1);

    private boolean holding;     // we own the use key right now
    private int releaseTicks;    // ticks left to keep the use key up after a release

    public SpearCharge() {
        super("SpearCharge", "Always holds your spear charge for you and re-lowers it before it tires (max power).",
                Category.COMBAT);
        addSettings(keep, selectSpear, onlyNearMobs, range);
    }

    @Override
    protected void onDisable() { letGo(); }

    private void letGo() {
        if (holding && mc.player != null) KeyUtil.release(mc.options.keyUse);
        holding = false;
    }

    @Override
    public void onTick() {
        // a GUI owns the inputs: drop the key and touch nothing
        if (Compat.screen() != null) { letGo(); return; }
        if (selectSpear.get() && !SpearUtil.canCharge(mc.player.getMainHandItem())) {
            int slot = SpearUtil.chargeSlot();
            if (slot >= 0) InventoryUtil.setSelectedSlot(mc.player.getInventory(), slot);
        }
        KineticWeapon kinetic = mc.player.getMainHandItem().get(DataComponents.KINETIC_WEAPON);
        if (kinetic == null || (onlyNearMobs.get() && !mobNear())) {
            letGo();
            return;
        }
        if (releaseTicks > 0) {
            releaseTicks--;
            KeyUtil.set(mc.options.keyUse, false);
            return;
        }
        KeyUtil.set(mc.options.keyUse, true);
        holding = true;
        if (!mc.player.isUsingItem()) return;
        int charged = mc.player.getTicksUsingItem() - kinetic.delayTicks();
        int limit = switch (keep.get()) {
            case "Engaged" -> kinetic.dismountConditions()
                    .map(KineticWeapon.Condition::maxDurationTicks).orElse(Integer.MAX_VALUE);
            case "Tired" -> kinetic.knockbackConditions()
                    .map(KineticWeapon.Condition::maxDurationTicks).orElse(Integer.MAX_VALUE);
            default -> Integer.MAX_VALUE;
        };
        // release one tick short of the limit
        if (limit != Integer.MAX_VALUE && charged >= limit - 1) releaseTicks = 1;
    }

    private boolean mobNear() {
        double rSq = range.get() * range.get();
        for (Entity e : mc.level.entitiesForRendering())
            if (e != mc.player && e instanceof LivingEntity le && le.isAlive()
                    && mc.player.distanceToSqr(le) <= rSq) return true;
        return false;
    }
}
