package com.bravano.module;

import com.bravano.compat.Gfx;
import com.bravano.setting.Setting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;

/**
 * Base of every module: identity (name, description, category), the key bind, the on/off state
 * with its enable/disable hooks, the per-tick / per-frame / HUD hooks, and the settings list the
 * GUI, config and profiles walk.
 */
public abstract class Module {

    /**
     * Bumped on every real state change of any module, so ModuleManager can cache the enabled
     * list and rebuild it only when something toggled.
     */
    private static int enabledVersion;

    protected final Minecraft mc = Minecraft.getInstance();

    public final String name;
    public final String description;
    public final Category category;
    /** GLFW key code that toggles the module; -1 means no key bound. */
    public int key = -1;
    /** Whether the click GUI shows this module's settings. */
    public boolean expanded;

    private boolean enabled;
    private final List<Setting> settings = new ArrayList<>();

    protected Module(String name, String description, Category category) {
        this.name = name;
        this.description = description;
        this.category = category;
    }

    public static int enabledVersion() {
        return enabledVersion;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void toggle() {
        setEnabled(!enabled);
    }

    /**
     * Switches the module on or off. Asking for the state it is already in does nothing, so the
     * hooks run once per real change. The state is set before the hook runs, so a hook may turn
     * the module straight back off (one-shot modules finishing at once).
     */
    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        enabledVersion++;
        if (enabled) {
            onEnable();
        } else {
            onDisable();
        }
    }

    protected void onEnable() {
    }

    protected void onDisable() {
    }

    /** Every client tick while enabled and in a world. */
    public void onTick() {
    }

    /** Every frame while enabled and in a world, at the start of the main level render. */
    public void onRender(float partialTick) {
    }

    /** Every HUD pass while enabled, after the enabled-modules list. */
    public void onHudRender(Gfx g) {
    }

    protected void addSettings(Setting... added) {
        settings.addAll(Arrays.asList(added));
    }

    /** The settings in the order they were added, as the GUI lists them. */
    public List<Setting> getSettings() {
        return settings;
    }

    /**
     * A momentary module does one job and switches itself off: it is never saved as enabled,
     * never switched by a profile and not listed in the profile screen.
     */
    public boolean isMomentary() {
        return false;
    }

    /** False for modules that must start off after a restart even if they were on at save time. */
    public boolean persistsEnabled() {
        return true;
    }
}
