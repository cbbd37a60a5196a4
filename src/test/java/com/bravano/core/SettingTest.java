/*
 * Checks the value rules of NumberSetting and ModeSetting on their own, with no running client:
 * snapping, clamping, the slider fraction, the shown decimals, mode stepping and wrapping, and
 * JSON load, save and reset.
 */
package com.bravano.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravano.setting.ModeSetting;
import com.bravano.setting.NumberSetting;
import com.google.gson.JsonPrimitive;

import org.junit.jupiter.api.Test;

/** The setting rules the GUI, the config and the profiles rest on. */
class SettingTest {

    @Test
    void numberSnapsToItsStepClampsToItsBoundsAndShowsTheStepsDecimals() {
        // The asserts below show 4.5 as the default, 2.0 and 8.0 as the bounds and 0.25 as the
        // step.
        NumberSetting range = new NumberSetting("Range", 4.5, 2.0, 8.0, 0.25);
        // 4.6 is 0.1 from 4.5 and 0.15 from 4.75, so it snaps down to 4.5.
        range.set(4.6);
        assertEquals(4.5, range.get());
        range.set(99);
        assertEquals(8.0, range.get());
        // A fraction below 0 clamps to the minimum.
        range.setFromFraction(-0.5);
        assertEquals(2.0, range.get());
        // Half of the 2-to-8 span gives 2 + 0.5 * 6 = 5, shown with two decimals like the 0.25
        // step.
        range.setFromFraction(0.5);
        assertEquals(0.5, range.getFraction());
        assertEquals("5.00", range.displayValue());
        // Loaded values snap too: 7.9 is nearer 8.0 than 7.75.
        range.load(new JsonPrimitive(7.9));
        assertEquals(8.0, range.get());
        range.reset();
        assertEquals(4.5, range.get());
    }

    @Test
    void modeStepsBothWaysWrapsAndKeepsItsModeWhenLoadingAnUnknownName() {
        ModeSetting mode = new ModeSetting("Targets", "Both", "Mobs", "Players", "Both");
        // Next from Both wraps to Mobs.
        mode.next();
        assertEquals("Mobs", mode.get());
        mode.previous();
        // Two steps back, Mobs to Both to Players, wrapping at the front.
        mode.previous();
        assertTrue(mode.is("Players"));
        // An unknown name is ignored and the current mode stays.
        mode.load(new JsonPrimitive("Animals"));
        assertEquals("Players", mode.get());
        // save and load round-trip the current mode.
        mode.load(mode.save());
        assertEquals("Players", mode.get());
        mode.reset();
        assertEquals("Both", mode.get());
    }
}
