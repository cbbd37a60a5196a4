/*
 * Drives the module core against a running client through GameTest's helpers: tick, key, chat,
 * module and player. The tests share the config file, the global module list and the panel layout,
 * and restore what they add in finally blocks so later tests see the normal state.
 */
package com.bravano.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravano.BravaNo;
import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.testutil.GameTest;

import com.bravano.config.ConfigManager;
import com.bravano.gui.ClickGuiScreen;
import com.bravano.gui.PanelLayout;
import com.bravano.module.ModuleManager;
import com.bravano.setting.NumberSetting;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.MutableComponent;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The module core as BravaNo joins it: ticking, the HUD list, key binds, the crash guard. */
class CoreTest extends GameTest {

    @Test
    void crashingModuleIsDisabledAndNamedInRedWhileOthersKeepRunning() {
        // An anonymous module whose every tick throws, standing in for a faulty module.
        Module boom = new Module("Boom", "Throws every tick.", Category.PLAYER) {
            @Override
            public void onTick() {
                throw new IllegalStateException("boom");
            }
        };
        // Joined to the global list so the tick loop reaches it; the finally below takes it out
        // again so the module count in other tests stays right.
        BravaNo.modules().getModules().add(boom);
        try {
            Module sneak = module("Sneak");
            boom.setEnabled(true);
            sneak.setEnabled(true);
            tick(2);
            assertFalse(boom.isEnabled());
            assertTrue(sneak.isEnabled());
            // Sneak still holding the key shows one module's exception did not stop the loop for
            // the others.
            assertTrue(mc().options.keyShift.isDown());
            assertEquals(List.of("[PvE] Boom crashed and was disabled — IllegalStateException: boom"), chat());
            // The first chat line's formatting must be exactly red and nothing else.
            assertEquals(List.of(ChatFormatting.RED), ((MutableComponent) player().chat.get(0)).formatting());
        } finally {
            BravaNo.modules().getModules().remove(boom);
        }
    }

    @Test
    void enabledModuleTicksAndIsListedOnTheHudUntilTurnedOff() {
        Module sneak = module("Sneak");
        sneak.setEnabled(true);
        tick(1);
        assertTrue(mc().options.keyShift.isDown());
        // Checked on the rendered GUI image, not on module state.
        assertTrue(hudListDrawn());
        sneak.setEnabled(false);
        tick(1);
        assertFalse(mc().options.keyShift.isDown()); // a module still ticked would hold sneak again
        assertFalse(hudListDrawn());
    }

    @Test
    void boundKeyTogglesItsModuleAndSavesOnlyOutsideScreens() throws Exception {
        Module sneak = module("Sneak");
        sneak.key = GLFW.GLFW_KEY_K;
        // Deleted first, so the read below can only see a save made by this key press.
        Files.deleteIfExists(configFile());
        key(GLFW.GLFW_KEY_K, true);
        tick(2);
        assertTrue(sneak.isEnabled());
        // GLFW_KEY_K is 75, so the saved bind appears as that number.
        assertTrue(Files.readString(configFile()).contains("\"key\": 75"));
        key(GLFW.GLFW_KEY_K, false);
        // With a screen open, the press on the next tick leaves Sneak as it is. Once the screen is
        // closed, the still-held key toggles it off.
        mc().gui.setScreen(new ClickGuiScreen());
        key(GLFW.GLFW_KEY_K, true);
        tick(1);
        assertTrue(sneak.isEnabled());
        mc().gui.setScreen(null);
        tick(1);
        assertFalse(sneak.isEnabled());
    }

    @Test
    void settingsKeysAndPanelsSavedOnStoppingComeBackOnTheNextStart() {
        Module killAura = module("KillAura");
        NumberSetting range = range(killAura);
        range.set(8.0);
        killAura.key = GLFW.GLFW_KEY_R;
        killAura.setEnabled(true);
        module("ResetAll").key = GLFW.GLFW_KEY_P;
        PanelLayout.set(Category.WORLD, 300, 200);
        try {
            // Firing CLIENT_STOPPING runs the save that happens on shutdown, then a fresh
            // ModuleManager loads from that file.
            ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(mc());
            // Cleared so the positions read back must come from the saved file, not from memory.
            PanelLayout.reset();
            ModuleManager next = new ModuleManager();
            ConfigManager.load(next);
            Module loaded = next.getByName("KillAura");
            assertTrue(loaded.isEnabled());
            assertEquals(GLFW.GLFW_KEY_R, loaded.key);
            assertEquals(8.0, range(loaded).get());
            assertEquals(300, PanelLayout.x(Category.WORLD));
            assertEquals(200, PanelLayout.y(Category.WORLD));
        } finally {
            PanelLayout.reset();
        }
    }

    @Test
    void missingOrBrokenConfigOnlyLogs() throws Exception {
        // With no file, load leaves every module off.
        Files.deleteIfExists(configFile());
        ModuleManager fresh = new ModuleManager();
        ConfigManager.load(fresh);
        assertTrue(fresh.getEnabled().isEmpty());
        // Truncated JSON; load must leave defaults, key -1 and disabled, without throwing.
        Files.writeString(configFile(), "{\"modules\": {\"Sneak\": {\"key\": 75, \"enabled\": tru");
        ConfigManager.load(fresh);
        assertEquals(-1, fresh.getByName("Sneak").key);
        assertFalse(fresh.getByName("Sneak").isEnabled());
    }

    @Test
    void momentaryModulesNeverLoadEnabled() throws Exception {
        // ResetAll is saved as enabled yet must load off, while Sneak in the same file loads on.
        Files.writeString(configFile(), "{\"modules\": {\"ResetAll\": {\"enabled\": true}, \"Sneak\": {\"enabled\": true}}}");
        ModuleManager next = new ModuleManager();
        ConfigManager.load(next);
        assertFalse(next.getByName("ResetAll").isEnabled());
        assertTrue(next.getByName("Sneak").isEnabled());
    }

    @Test
    void resetAllTurnsEverythingOffRestoresDefaultsAndSaves() throws Exception {
        Module killAura = module("KillAura");
        NumberSetting range = range(killAura);
        double defaultRange = range.get();
        range.set(8.0);
        killAura.key = GLFW.GLFW_KEY_R;
        killAura.setEnabled(true);
        // Raised so the reset can be seen bringing gamma back to 0.5.
        mc().options.gamma().set(1.0);
        Files.deleteIfExists(configFile());
        Module reset = module("ResetAll");
        reset.setEnabled(true);
        tick(1);
        assertFalse(killAura.isEnabled());
        assertFalse(reset.isEnabled());
        assertEquals(defaultRange, range.get());
        assertEquals(-1, killAura.key);
        assertEquals(0.5, mc().options.gamma().get());
        assertTrue(Files.exists(configFile()));
        // The reset also reports itself in chat.
        assertTrue(chat().get(0).startsWith("[PvE] Reset: all modules off"));
    }

    @Test
    void resetAllByItsKeyIsNotUndoneByTheModulesTickedAfterIt() {
        // Fly and Fullbright are turned on and ticked first, so that pressing P mid-game must undo
        // their effects. Those modules ticking after ResetAll must not reapply no gravity or
        // gamma.
        module("ResetAll").key = GLFW.GLFW_KEY_P;
        module("Fly").setEnabled(true);
        module("Fullbright").setEnabled(true);
        tick(1);
        key(GLFW.GLFW_KEY_P, true);
        tick(1);
        key(GLFW.GLFW_KEY_P, false);
        assertFalse(player().isNoGravity());
        assertEquals(0.5, mc().options.gamma().get());
    }

    private static NumberSetting range(Module killAura) {
        // Finds the setting by name and throws if the module has none.
        return (NumberSetting) killAura.getSettings().stream().filter(s -> s.name.equals("Range")).findFirst().orElseThrow();
    }

    private static java.nio.file.Path configFile() {
        return FabricLoader.getInstance().getConfigDir().resolve("bravano.json");
    }

    /** True when the top-right corner of the GUI image shows text in the HUD list's colour. */
    private static boolean hudListDrawn() {
        // Scans a 120 by 12 pixel strip at the top-right corner for the exact colour, ignoring
        // alpha.
        BufferedImage image = mc().getGuiImage();
        for (int x = image.getWidth() - 120; x < image.getWidth(); x++) {
            for (int y = 2; y < 14; y++) {
                if ((image.getRGB(x, y) & 0xFFFFFF) == 0x9A7BFF) return true;
            }
        }
        return false;
    }
}
