/*
 * Holds a double with a default, bounds and step. set snaps the value to min plus a whole number
 * of steps, clamps it to the bounds and rounds away float noise. The GUI works through fractions
 * of the range, the config through JSON numbers that also pass through set. displayValue shows as
 * many decimals as the step has.
 */
package com.bravano.setting;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * A number between min and max, moved in steps of {@code step} (the GUI shows it as a slider).
 * Every value set is clamped to the bounds and snapped to the nearest step counted from min.
 */
public class NumberSetting extends Setting {
    private final double defaultValue;
    private final double min;
    private final double max;
    private final double step;
    private double value;

    public NumberSetting(String name, double defaultValue, double min, double max, double step) {
        super(name);
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
        this.step = step;
        this.value = defaultValue;
    }

    public double get() {
        return value;
    }

    /** The value rounded to the nearest whole number (counts, ticks, blocks). */
    public int getInt() {
        return (int) Math.round(value);
    }

    public void set(double v) {
        if (step > 0) {
            // Example: min 1, step 1, v 3.4 gives 1 + round(2.4) * 1 = 3. A step of 0 or less
            // skips snapping.
            v = min + Math.round((v - min) / step) * step;
        }
        // Clamping comes after snapping because snapping can overshoot. With min 0, max 10 and
        // step 3, v 11 snaps to 12 and is clamped to 10.
        v = Math.max(min, Math.min(max, v));
        // Drops the binary noise of the step arithmetic (0.1 + 18 * 0.05 = 1.0000000000000002).
        value = Math.round(v * 1e9) / 1e9;
    }

    /** Position of the value on the slider, 0 at min and 1 at max. */
    public double getFraction() {
        // A zero-width range returns 0 instead of dividing by zero.
        return max > min ? (value - min) / (max - min) : 0.0;
    }

    /** Sets the value from a slider position; positions outside 0..1 end at the bounds. */
    public void setFromFraction(double fraction) {
        set(min + fraction * (max - min));
    }

    @Override
    public JsonElement save() {
        // Saves the raw double; on load it goes back through set.
        return new JsonPrimitive(value);
    }

    @Override
    public void load(JsonElement element) {
        set(element.getAsDouble());
    }

    @Override
    public void reset() {
        // Sets the default directly, without set, so it isn't snapped or clamped.
        value = defaultValue;
    }

    /** Shown with as many decimals as the step has: step 1 gives "4", step 0.25 gives "4.50". */
    @Override
    public String displayValue() {
        // Example: step 10 strips to scale -1, which max turns into 0 decimals.
        int decimals = Math.max(0, BigDecimal.valueOf(step).stripTrailingZeros().scale());
        return String.format(Locale.ROOT, "%." + decimals + "f", value);
    }
}
