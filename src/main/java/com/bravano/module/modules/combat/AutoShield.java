package com.bravano.module.modules.combat;

import com.bravano.compat.Compat;
import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.ModeSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.TargetUtil;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Raises an off-hand shield automatically when a target is nearby.
 *
 * <p>Holds the {@code keyUse} binding while a target (or recent damage, if
 * {@code OnlyWhenHurt} is set) is relevant, and releases it otherwise. Only
 * operates when the off-hand item is a shield — the player can of course still
 * equip a shield themselves; AutoShield simply adds the held-up automation.
 */
public class AutoShield extends Module {

    private final NumberSetting range = new NumberSetting("Range", 6, 2, 12, 0.5);
    private final BooleanSetting onlyWhenHurt = new BooleanSetting("OnlyWhenHurt", false);
    private final ModeSetting targets = new ModeSetting("Targets", "Both", "Mobs", "Players", "Both");

    private boolean holding = false;

    public AutoShield() {
        super("AutoShield", "Raises an off-hand shield automatically when a target is near.",
                Category.COMBAT);
        addSettings(range, onlyWhenHurt, targets);
    }

    @Override
    protected void onDisable() {
        release();
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null) {
            release();
            return;
        }

        // Never interfere with an open screen — the user is actively interacting with UI.
        if (Compat.screen() != null) {
            release();
            return;
        }

        ItemStack offhand = mc.player.getOffhandItem();
        if (offhand.getItem() != Items.SHIELD) {
            release();
            return;
        }

        if (shouldBlock()) hold();
        else release();
    }

    private boolean shouldBlock() {
        if (onlyWhenHurt.get()) {
            return mc.player.hurtTime > 0;
        }
        return TargetUtil.nearest(range.get(), targets.get()) != null;
    }

    private void hold() {
        if (!holding) {
            holding = true;
        }
        mc.options.keyUse.setDown(true);
    }

    private void release() {
        if (!holding) return;
        holding = false;
        if (mc.options != null) {
            mc.options.keyUse.setDown(false);
        }
    }
}
