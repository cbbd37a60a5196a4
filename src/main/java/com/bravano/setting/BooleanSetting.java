/*
 * Holds an on/off value with its default and stores it in JSON as a plain boolean. The GUI shows
 * it as ON or OFF and toggles it on a click.
 */
package com.bravano.setting;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

/** An on/off option; a click in the GUI flips it. */
public class BooleanSetting extends Setting {
    private final boolean defaultValue;
    private boolean value;

    public BooleanSetting(String name, boolean defaultValue) {
        super(name);
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    public boolean get() {
        return value;
    }

    public void set(boolean value) {
        this.value = value;
    }

    public void toggle() {
        value = !value;
    }

    @Override
    public JsonElement save() {
        return new JsonPrimitive(value);
    }

    @Override
    public void load(JsonElement element) {
        // Reads back the boolean primitive that save wrote.
        value = element.getAsBoolean();
    }

    @Override
    public void reset() {
        // Goes straight to the default given to the constructor.
        value = defaultValue;
    }

    @Override
    public String displayValue() {
        return value ? "ON" : "OFF";
    }
}
