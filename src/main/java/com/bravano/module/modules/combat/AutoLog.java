/*
 * Each tick, disconnects from the world when health is at or below the Health setting. If
 * OnTotemPop is on, it also disconnects when a totem held in either hand last tick is gone now.
 * The module turns itself off before disconnecting.
 */
package com.bravano.module.modules.combat;

import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.NumberSetting;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Items;

/**
 * Disconnects the client before you die. Triggers when health drops to or below
 * the Health setting, and (optionally) when your totem pops.
 */
public class AutoLog extends Module {

    private final NumberSetting health = new NumberSetting("Health", 6, 1, 19, 1);
    private final BooleanSetting onTotemPop = new BooleanSetting("OnTotemPop", false);

    /**
     * Whether a totem was held in either hand on the previous tick, compared with this tick to
     * detect a pop; cleared on enable and disable so a stale true can't trigger at once.
     */
    private boolean hadTotem = false;

    public AutoLog() {
        super("AutoLog", "Disconnects when your health drops too low.", Category.COMBAT);
        addSettings(health, onTotemPop);
    }

    @Override
    protected void onEnable() {
        hadTotem = false;
    }

    @Override
    protected void onDisable() {
        hadTotem = false;
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null) return;

        boolean hasTotem = mc.player.getMainHandItem().is(Items.TOTEM_OF_UNDYING)
                || mc.player.getOffhandItem().is(Items.TOTEM_OF_UNDYING);

        String reason = null;
        // Health is checked first; with Health 6, a health of 6.0 triggers and 6.5 does not.
        if (mc.player.getHealth() <= health.get()) {
            reason = "AutoLog: health <= " + health.getInt();
        } else if (onTotemPop.get() && hadTotem && !hasTotem) {
            reason = "AutoLog: totem popped";
        }
        // Updated before the early return, so the next tick always compares against this tick's
        // state.
        hadTotem = hasTotem;
        if (reason == null) return;

        // Disable first, then disconnect.
        setEnabled(false);
        try {
            // Any exception during disconnect is ignored; the module is already off by then.
            mc.level.disconnect(Component.literal(reason));
        } catch (Exception ignored) {
        }
    }
}
