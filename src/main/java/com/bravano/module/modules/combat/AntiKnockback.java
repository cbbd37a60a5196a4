package com.bravano.module.modules.combat;

import com.bravano.module.Category;
import com.bravano.setting.NumberSetting;

/**
 * Reduces (or cancels) knockback by scaling it by the configured
 * horizontal/vertical factors (0.0 = no knockback, 1.0 = vanilla).
 */
public class AntiKnockback extends com.bravano.module.Module {
    /** Whether knockback scaling is currently active. */
    public static volatile boolean enabled = false;

    /** Last scale values published by {@link #publish()}. */
    private static volatile double horizontalScale = 0.0;
    private static volatile double verticalScale = 1.0;

    private final NumberSetting horizontal = new NumberSetting("Horizontal", 0.0, 0.0, 1.0, 0.05);
    private final NumberSetting vertical = new NumberSetting("Vertical", 1.0, 0.0, 1.0, 0.05);

    public AntiKnockback() {
        super("AntiKnockback", "Reduces or cancels knockback taken.", Category.COMBAT);
        addSettings(horizontal, vertical);
    }

    @Override
    protected void onEnable() {
        publish();
        enabled = true;
    }

    @Override
    protected void onDisable() {
        enabled = false;
    }

    @Override
    public void onTick() {
        enabled = true;
        publish();
    }

    /** Copies the current setting values into the static fields read from outside the module. */
    private void publish() {
        horizontalScale = horizontal.get();
        verticalScale = vertical.get();
    }

    /** Current horizontal knockback scale (0.0 = cancel, 1.0 = vanilla). */
    public static double horizontalScale() {
        return horizontalScale;
    }

    /** Current vertical knockback scale (0.0 = cancel, 1.0 = vanilla). */
    public static double verticalScale() {
        return verticalScale;
    }
}
