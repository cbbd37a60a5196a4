/*
 * Base type for module options. It fixes a name and four operations: writing the value to JSON,
 * reading it back, resetting it to the default, and giving the text the GUI shows. Subclasses keep
 * their own value and default.
 */
package com.bravano.setting;

import com.google.gson.JsonElement;

/**
 * A named module option with a default. The config and profiles store it as a JSON element
 * ({@link #save}/{@link #load}); the GUIs show {@link #displayValue}.
 */
public abstract class Setting {
    /**
     * Fixed in the constructor and public, so callers read it directly.
     */
    public final String name;

    protected Setting(String name) {
        this.name = name;
    }

    /** The current value as JSON. */
    public abstract JsonElement save();

    /** Takes the value from JSON written by {@link #save}; throws on an element of the wrong kind. */
    public abstract void load(JsonElement element);

    /** Back to the default value. */
    public abstract void reset();

    /** The value as the GUI shows it. */
    public abstract String displayValue();
}
