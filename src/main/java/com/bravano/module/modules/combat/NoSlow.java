package com.bravano.module.modules.combat;

import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.BooleanSetting;

/**
 * Removes the slowdown while using items. The static flags are read elsewhere to skip the slowdown.
 */
public class NoSlow extends Module {

    public static volatile boolean enabled = false;
    public static volatile boolean allowWhileSneaking = false;

    private final BooleanSetting includeSneak = new BooleanSetting("IncludeSneak", false);

    public NoSlow() {
        super("NoSlow", "Move at full speed while using an item.", Category.COMBAT);
        addSettings(includeSneak);
    }

    @Override protected void onEnable() { enabled = true; }
    @Override protected void onDisable() { enabled = false; }

    @Override
    public void onTick() {
        enabled = true;
        allowWhileSneaking = includeSneak.get();
    }
}
