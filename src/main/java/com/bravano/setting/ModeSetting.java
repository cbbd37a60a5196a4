/*
 * Holds one choice from a fixed list as an index into an immutable list. Stepping wraps at both
 * ends. The choice is stored in JSON by name, and loading a name not in the list keeps the current
 * index.
 */
package com.bravano.setting;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.List;

/** One choice out of a fixed list of names; the GUI steps through them. */
public class ModeSetting extends Setting {
    private final List<String> modes;
    private final int defaultIndex;
    private int index;

    public ModeSetting(String name, String defaultMode, String... modes) {
        super(name);
        // List.of copies the varargs into a list that can't be changed later, so every index stays
        // valid.
        this.modes = List.of(modes);
        // defaultMode is expected to be one of modes; its position is both the starting and the
        // reset index.
        this.defaultIndex = this.modes.indexOf(defaultMode);
        this.index = defaultIndex;
    }

    public String get() {
        return modes.get(index);
    }

    public boolean is(String mode) {
        return get().equals(mode);
    }

    /** The next mode, wrapping from the last to the first. */
    public void next() {
        // Example: with 4 modes, index 3 steps to 0.
        index = (index + 1) % modes.size();
    }

    /** The previous mode, wrapping from the first to the last. */
    public void previous() {
        // Adding the size keeps the left side non-negative, because Java's % keeps the sign; index
        // 0 of 4 gives (0 - 1 + 4) % 4 = 3.
        index = (index - 1 + modes.size()) % modes.size();
    }

    @Override
    public JsonElement save() {
        // Saved by name, not index, so the stored choice follows its mode if the list is
        // reordered.
        return new JsonPrimitive(get());
    }

    /** A stored name that is no longer one of the modes leaves the current mode as it is. */
    @Override
    public void load(JsonElement element) {
        int i = modes.indexOf(element.getAsString());
        if (i >= 0) index = i;
    }

    @Override
    public void reset() {
        index = defaultIndex;
    }

    @Override
    public String displayValue() {
        return get();
    }
}
