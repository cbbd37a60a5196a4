package com.bravano.module.modules.movement;

import com.bravano.compat.Compat;
import com.bravano.module.Category;
import com.bravano.util.KeyUtil;

/** Holds the forward key while the module is on. */
public class AutoWalk extends com.bravano.module.Module {
    public AutoWalk() {
        super("AutoWalk", "Walk forward automatically.", Category.MOVEMENT);
    }

    @Override
    protected void onDisable() {
        // Without this release the forward key would stay held after the module is turned off.
        if (mc.options != null) KeyUtil.release(mc.options.keyUp);
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.options == null) return;
        // Let go behind an open screen; set again every tick so walking resumes once it closes.
        KeyUtil.set(mc.options.keyUp, Compat.screen() == null);
    }
}
