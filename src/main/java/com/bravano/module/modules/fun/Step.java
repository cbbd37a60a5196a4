package com.bravano.module.modules.fun;

import com.bravano.module.Category;
import com.bravano.setting.NumberSetting;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Lets you walk straight up full-height blocks instead of having to jump. */
public class Step extends com.bravano.module.Module {
    /**
     * Step height restored on disable, whatever the value was before enabling.
     */
    private static final double VANILLA_STEP = 0.6;
    private final NumberSetting height = new NumberSetting("Height", 1.5, 0.6, 4.0, 0.1);

    public Step() {
        super("Step", "Walk up full blocks without jumping.", Category.MOVEMENT);
        addSettings(height);
    }

    @Override
    protected void onDisable() { apply(VANILLA_STEP); }

    @Override
    public void onTick() { apply(height.get()); }

    private void apply(double value) {
        if (mc.player == null) return;
        // With no step-height attribute, nothing is changed.
        AttributeInstance step = mc.player.getAttribute(Attributes.STEP_HEIGHT);
        // Written only when different, so the attribute is not reset every tick. The exact
        // comparison works because the value comes straight from the setting.
        if (step != null && step.getBaseValue() != value) {
            step.setBaseValue(value);
        }
    }
}
