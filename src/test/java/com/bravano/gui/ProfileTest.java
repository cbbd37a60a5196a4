package com.bravano.gui;

import static com.bravano.gui.ClickGuiTest.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import com.bravano.BravaNo;
import com.bravano.config.ProfileManager;
import com.bravano.config.ProfileManager.Profile;
import com.bravano.module.Module;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.ModeSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.testutil.GameTest;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The profiles screen through clicks and keys on the window, and ProfileManager's rules. Points on
 * the screen: the left column is x 12..162 (NEW at y 20, the first profile's row at 38, then LOAD 58,
 * SAVE 74, RENAME 90, DELETE 106); the mod grid starts at (180, 52) with 11 px rows, Combat's
 * header first, so AimAssist's cell is at y 63 and its [+] at x 278..298.
 */
class ProfileTest extends GameTest {
    static final int LOAD = 62, SAVE = 78, RENAME = 94, DELETE = 110;
    static final int AIM_ROW = 68;

    static void openProfiles() {
        openGui();
        click(800, 465, 0); // PROFILES, bottom right
        assertInstanceOf(ProfileScreen.class, mc().gui.screen());
        click(50, 26, 0); // + NEW PROFILE
    }

    static Profile only() {
        assertEquals(1, ProfileManager.all().size());
        return ProfileManager.all().get(0);
    }

    @AfterEach
    void noProfilesLeft() {
        for (Profile p : new ArrayList<>(ProfileManager.all())) ProfileManager.delete(p);
    }

    @Test
    void profilesScreenCreatesRenamesPicksCapturesAppliesAndDeletes() {
        Module noWeather = module("NoWeather"), zoom = module("Zoom"), aim = module("AimAssist");
        noWeather.setEnabled(true);
        openProfiles();
        assertEquals("Profile 1", only().name);
        assertEquals(Set.of("NoWeather"), only().modules);
        type("Farm");
        press(GLFW_KEY_ENTER);
        assertEquals("Farm", only().name);

        noWeather.setEnabled(false);
        zoom.setEnabled(true);
        click(50, SAVE, 0);
        assertEquals(Set.of("Zoom"), only().modules);
        click(185, AIM_ROW, 0);
        assertEquals(Set.of("Zoom", "AimAssist"), only().modules);
        System.out.println("SHOT profiles " + mc().takeScreenshot());

        zoom.setEnabled(false);
        noWeather.setEnabled(true);
        click(50, LOAD, 0);
        assertTrue(zoom.isEnabled() && aim.isEnabled() && !noWeather.isEnabled());
        assertEquals("Farm", ProfileManager.active());

        click(50, RENAME, 0);
        for (int i = 0; i < 4; i++) press(GLFW_KEY_BACKSPACE);
        type("PvP");
        press(GLFW_KEY_ENTER);
        assertEquals("PvP", only().name);
        assertEquals("PvP", ProfileManager.active());

        click(50, DELETE, 0);
        assertEquals(1, ProfileManager.all().size()); // the first click only arms it
        click(50, DELETE, 0);
        assertTrue(ProfileManager.all().isEmpty());
        assertNull(ProfileManager.active());

        press(GLFW_KEY_ESCAPE);
        assertInstanceOf(ClickGuiScreen.class, mc().gui.screen());
        press(GLFW_KEY_ESCAPE);
        assertNull(mc().gui.screen());
        key(GLFW_KEY_W, true);
        assertTrue(mc().options.keyUp.isDown());
    }

    @Test
    void settingsEditedInAProfileChangeItsSnapshotNotTheLiveModule() {
        Module aim = module("AimAssist"); // Targets, Range, FOV, Speed, Pitch
        ModeSetting targets = (ModeSetting) aim.getSettings().get(0);
        NumberSetting range = (NumberSetting) aim.getSettings().get(1);
        BooleanSetting pitch = (BooleanSetting) aim.getSettings().get(4);
        openProfiles();
        press(GLFW_KEY_ENTER); // keep "Profile 1"
        click(288, AIM_ROW, 0); // AimAssist's [+]
        // settings rows from y 78: Targets 14 px, the numbers 18 px (slider 184..476), Pitch at 146
        click(200, 84, 0);
        click(200, 150, 0);
        click(184 + 146, 100, 0);
        System.out.println("SHOT profile settings " + mc().takeScreenshot());
        assertEquals("Both", targets.get());
        assertTrue(pitch.get());
        assertEquals(5.0, range.get());
        assertEquals("Mobs", ProfileManager.display(only(), aim, targets));

        click(50, LOAD, 0);
        assertEquals("Mobs", targets.get());
        assertFalse(pitch.get());
        assertEquals(7.0, range.get());
        assertFalse(aim.isEnabled()); // not ticked: settings only

        range.set(10);
        click(185, 450, 0); // USE MY CURRENT SETTINGS
        range.set(2);
        click(50, LOAD, 0);
        assertEquals(10.0, range.get());
        press(GLFW_KEY_ESCAPE); // back to the mod grid
        assertInstanceOf(ProfileScreen.class, mc().gui.screen());
        press(GLFW_KEY_RIGHT_SHIFT);
        assertNull(mc().gui.screen());
    }

    @Test
    void namesAreTrimmedCappedAndUniqueIgnoringCase() {
        Profile a = ProfileManager.create(BravaNo.modules());
        Profile b = ProfileManager.create(BravaNo.modules());
        assertEquals("Profile 2", b.name);
        assertFalse(ProfileManager.rename(b, " profile 1 "));
        assertFalse(ProfileManager.rename(b, "   "));
        assertTrue(ProfileManager.rename(a, "PROFILE 1"));
        assertTrue(ProfileManager.rename(b, "  " + "x".repeat(30)));
        assertEquals("x".repeat(ProfileManager.MAX_NAME), b.name);
        assertEquals(ProfileManager.find("profile 1"), a);
    }

    @Test
    void applyFollowsTheCaptureAndSurvivesSaveAndLoad() {
        Module aim = module("AimAssist"), zoom = module("Zoom");
        NumberSetting range = (NumberSetting) aim.getSettings().get(1);
        aim.setEnabled(true);
        range.set(9);
        Profile p = ProfileManager.create(BravaNo.modules());
        assertEquals(Set.of("AimAssist"), p.modules);

        ProfileManager.apply(p, BravaNo.modules());
        ProfileManager.load(); // as on the next start
        List<Profile> loaded = ProfileManager.all();
        assertEquals(1, loaded.size());
        assertNotSame(p, loaded.get(0));
        assertEquals("Profile 1", ProfileManager.active());

        aim.setEnabled(false);
        zoom.setEnabled(true);
        range.set(3);
        ProfileManager.apply(loaded.get(0), BravaNo.modules());
        assertTrue(aim.isEnabled());
        assertFalse(zoom.isEnabled());
        assertEquals(9.0, range.get());
    }
}
