package com.bravano.module.modules.movement;

import com.bravano.compat.Compat;
import com.bravano.module.Category;
import com.bravano.util.KeyUtil;

/** Holds sneak permanently while the module is on. */
public class Sneak extends com.bravano.module.Module {
    public Sneak() {
        super("Sneak", "Sneak permanently.", Category.MOVEMENT);
    }

    @Override
    protected void onDisable() {
        // Without this release the sneak key would stay held after the module is turned off.
        if (mc.options != null) KeyUtil.set(mc.options.keyShift, false);
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.options == null) return;
        // While a screen is open, let go of sneak so the key doesn't stay held
        // through menus.
        if (Compat.screen() != null) {
            KeyUtil.set(mc.options.keyShift, false);
            return;
        }
        // Set on every tick so sneaking comes back by itself once a screen closes.
        KeyUtil.set(mc.options.keyShift, true);
    }
}
