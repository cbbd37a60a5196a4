package com.bravano.module.modules.render;

import com.bravano.module.Category;
import com.bravano.setting.NumberSetting;

/** Scopes in by lowering FOV while enabled; restores the original value on disable. */
public class Zoom extends com.bravano.module.Module {

    private final NumberSetting level = new NumberSetting("Level", 4, 2, 10, 0.5);

    /** Boxed so "unknown" is representable; a primitive could not hold null. */
    private Integer savedFov = null;

    public Zoom() {
        super("Zoom", "Zoom the camera in while enabled.", Category.RENDER);
        addSettings(level);
    }

    @Override
    protected void onEnable() {
        if (mc.options == null) return;
        savedFov = mc.options.fov().get();
    }

    @Override
    protected void onDisable() {
        if (mc.options != null && savedFov != null) {
            mc.options.fov().set(savedFov);
        }
        savedFov = null;
    }

    @Override
    public void onTick() {
        if (mc.options == null) return;
        if (savedFov == null) savedFov = mc.options.fov().get();
        int wanted = Math.max(1, (int) Math.round(savedFov / level.get()));
        if (mc.options.fov().get() != wanted) {
            mc.options.fov().set(wanted);
        }
    }
}
