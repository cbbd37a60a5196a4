package com.bravano.module.modules.building;

import com.bravano.compat.Compat;
import com.bravano.module.Category;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/**
 * Base for one-shot actions. The action runs on the first client tick after
 * the module is toggled on, then the module switches itself back off.
 */
public abstract class ActionModule extends com.bravano.module.Module {
    private boolean pending = false;

    protected ActionModule(String name, String description) {
        super(name, description, Category.WORLD);
    }

    @Override
    public boolean isMomentary() {
        return true;
    }

    @Override
    protected void onEnable() {
        pending = true;
    }

    @Override
    public void onTick() {
        if (!pending) return;
        pending = false;
        run();
        setEnabled(false); // one-shot
    }

    /** The action to perform. */
    protected abstract void run();

    protected void info(String message) {
        if (mc.player != null)
            Compat.chat(Component.literal("[PvE] " + message).withStyle(ChatFormatting.AQUA));
    }
}
