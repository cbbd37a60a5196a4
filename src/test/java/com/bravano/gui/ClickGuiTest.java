/*
 * Drives the click GUI as a player would, feeding mouse moves, buttons, scrolls, keys and
 * characters into the client's handlers for its window, then ticking. Row positions come from
 * PanelLayout and the panel sizes copied into W, ROW and HEAD, so a change to the panel geometry
 * must be made here as well. Each test leaves the search text, panel layout and saved config reset
 * through the AfterEach method.
 */
package com.bravano.gui;

import static org.junit.jupiter.api.Assertions.*;

import com.bravano.BravaNo;
import com.bravano.config.ConfigManager;
import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.ModeSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.testutil.GameTest;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.lwjgl.glfw.GLFW.*;

/** The click GUI driven by keys and clicks on the window, as GLFW hands them to the client. */
class ClickGuiTest extends GameTest {
    // ClickGuiScreen's PANEL_WIDTH, ROW_H and HEADER_H
    static final int W = 116, ROW = 13, HEAD = 15;

    static long win() {
        return mc().getWindow().handle();
    }

    static void move(int x, int y) {
        // Moves the cursor in window pixels through the same handler GLFW callbacks reach.
        mc().mouseHandler.onMove(win(), x, y);
    }

    static void button(int button, boolean down) {
        // Sends a press or release with no modifier bits.
        mc().mouseHandler.onButton(win(), button, down ? GLFW_PRESS : GLFW_RELEASE, 0);
    }

    /** Clicks at a GUI point, then runs a tick so the next frame's hits are recorded. */
    static void click(int x, int y, int button) {
        move(x, y);
        button(button, true);
        button(button, false);
        tick(1);
    }

    /** Holds a key over one tick. */
    static void press(int key) {
        key(key, true);
        tick(1);
        key(key, false);
        tick(1);
    }

    static void type(String text) {
        // Each character goes to the keyboard handler one at a time, then a single tick follows.
        text.chars().forEach(c -> mc().keyboardHandler.charTyped(win(), c, 0));
        tick(1);
    }

    /** Right shift, through BravaNo's key mapping; the GUI opens on the tick. */
    static void openGui() {
        press(GLFW_KEY_RIGHT_SHIFT);
        assertInstanceOf(ClickGuiScreen.class, mc().gui.screen());
    }

    /** Centre-left of a panel's row (0 = first row under the header). */
    static int rowY(Category c, int row) {
        // For example, a panel at y 26 puts row 0 at 26 + 15 + 6 = 47, inside the first 13-pixel
        // row.
        return PanelLayout.y(c) + HEAD + row * ROW + 6;
    }

    static void clickRow(Category c, int row, int button) {
        click(PanelLayout.x(c) + 5, rowY(c, row), button);
    }

    static int row(Module m) {
        // The module's index in its category list matches its row only while no module above it is
        // expanded.
        return BravaNo.modules().getByCategory(m.category).indexOf(m);
    }

    @AfterEach
    void clearSearchAndLayout() {
        // the search is static: escape clears it, a second escape closes
        mc().gui.setScreen(new ClickGuiScreen());
        press(GLFW_KEY_ESCAPE);
        press(GLFW_KEY_ESCAPE);
        PanelLayout.reset();
        // Saved so the reset layout replaces whatever a test left in the config file.
        ConfigManager.save(BravaNo.modules());
    }

    @Test
    void rightShiftOpensPanelsWhereClicksToggleAndExpandModules() {
        openGui();
        // every panel lists all its modules down to the last row
        for (Category c : Category.values()) {
            List<Module> mods = BravaNo.modules().getByCategory(c);
            // Right-click expands the last module, proving the panel reaches it. The second
            // right-click collapses it again so later rows stay aligned.
            clickRow(c, mods.size() - 1, 1);
            assertTrue(mods.get(mods.size() - 1).expanded, c.title);
            clickRow(c, mods.size() - 1, 1);
        }
        Module zoom = module("Zoom");
        // Left-click toggles, right-click expands.
        clickRow(Category.RENDER, row(zoom), 0);
        assertTrue(zoom.isEnabled());
        clickRow(Category.RENDER, row(zoom), 1);
        assertTrue(zoom.expanded);
        System.out.println("SHOT toggled+expanded " + mc().takeScreenshot());
        // Right shift also closes the GUI, and closing leaves the module on.
        press(GLFW_KEY_RIGHT_SHIFT);
        assertNull(mc().gui.screen());
        assertTrue(zoom.isEnabled());
    }

    @Test
    void settingsChangeByClickAndDrag() {
        Module aim = module("AimAssist"); // Targets, Range, FOV, Speed, Pitch
        openGui();
        // Expanding AimAssist in row 0 puts its five settings in rows 1 to 5.
        clickRow(Category.COMBAT, 0, 1);
        ModeSetting targets = (ModeSetting) aim.getSettings().get(0);
        NumberSetting range = (NumberSetting) aim.getSettings().get(1);
        BooleanSetting pitch = (BooleanSetting) aim.getSettings().get(4);
        clickRow(Category.COMBAT, 5, 0);
        assertFalse(pitch.get());
        // Left-click steps the mode forward, Both to Mobs, and right-click steps it back.
        clickRow(Category.COMBAT, 1, 0);
        assertEquals("Mobs", targets.get());
        clickRow(Category.COMBAT, 1, 1);
        assertEquals("Both", targets.get());
        // the slider track starts 3 px in and is 110 px wide: the middle is 2 + 0.5 * 10
        int track = PanelLayout.x(Category.COMBAT) + 3;
        click(track + 55, rowY(Category.COMBAT, 2), 0);
        assertEquals(7.0, range.get());
        System.out.println("SHOT settings " + mc().takeScreenshot());
        move(track + 10, rowY(Category.COMBAT, 2));
        // The press alone sets the value, before any tick. 10 px of the 110 px track is about 0.09
        // of the span, which lands on 3.0.
        button(0, true);
        assertEquals(3.0, range.get());
        // Dragging past the track's end clamps to the maximum.
        move(track + 200, rowY(Category.COMBAT, 2));
        button(0, false);
        assertEquals(12.0, range.get());
        // Clicks on settings rows never toggle their module.
        assertFalse(aim.isEnabled());
    }

    @Test
    void keyBoundInTheGuiTogglesTheModuleInGame() {
        Module noWeather = module("NoWeather");
        openGui();
        // Clicks 100 px into the row, near its right end, to start binding; the next key press
        // becomes the bind.
        click(PanelLayout.x(Category.RENDER) + 100, rowY(Category.RENDER, row(noWeather)), 0);
        System.out.println("SHOT binding " + mc().takeScreenshot());
        key(GLFW_KEY_K, true);
        type("k");   // GLFW follows the key with its character, which must not reach the search
        key(GLFW_KEY_K, false);
        assertEquals(GLFW_KEY_K, noWeather.key);
        assertFalse(noWeather.isEnabled());
        // After binding, escape closes the GUI instead of clearing a search.
        press(GLFW_KEY_ESCAPE);
        assertNull(mc().gui.screen());
        press(GLFW_KEY_K);
        assertTrue(noWeather.isEnabled());
        press(GLFW_KEY_K);
        assertFalse(noWeather.isEnabled());
        // Once the GUI is closed, other keys reach the game's own bindings again.
        key(GLFW_KEY_W, true);
        assertTrue(mc().options.keyUp.isDown());
    }

    @Test
    void typingFiltersByNameDescriptionCategoryAndSettingName() {
        openGui();
        type("coverfeet"); // a setting of Surround only
        // With the filter applied, Surround is the only Combat row, so it sits in row 0.
        clickRow(Category.COMBAT, 0, 0);
        assertTrue(module("Surround").isEnabled());
        System.out.println("SHOT search " + mc().takeScreenshot());
        // Escape clears the search text before the next filter is typed.
        press(GLFW_KEY_ESCAPE);
        type("thunderx");
        press(GLFW_KEY_BACKSPACE); // "thunder": in NoWeather's description
        clickRow(Category.RENDER, 0, 0);
        assertTrue(module("NoWeather").isEnabled());
        press(GLFW_KEY_ESCAPE);
        type("killau");
        clickRow(Category.COMBAT, 0, 0);
        assertTrue(module("KillAura").isEnabled());
        press(GLFW_KEY_ESCAPE);
        // A category name matches the whole panel, so Tunneller is found at its normal row 15.
        type("Pathing"); // the category: its whole panel
        clickRow(Category.PATHING, 15, 1);
        assertTrue(module("Tunneller").expanded);
        // Only the three modules clicked here are on.
        assertEquals(3, BravaNo.modules().getEnabled().size());
    }

    @Test
    void panelsDragByHeaderScrollAndPersistTheirPlace() {
        openGui();
        move(40, 30); // Combat's header, panel at (12, 26)
        button(0, true);
        move(668, 259); // below the Pathing panel, where Combat's 33 rows overflow the screen
        button(0, false);
        // The drag moved the cursor by 628 and 229, so the panel goes from (12, 26) to (640, 255).
        assertEquals(640, PanelLayout.x(Category.COMBAT));
        assertEquals(255, PanelLayout.y(Category.COMBAT));
        PanelLayout.reset();
        // Layout is cleared and then loaded from config, so the position must have been saved by
        // the drag itself.
        ConfigManager.load(BravaNo.modules());
        assertEquals(640, PanelLayout.x(Category.COMBAT));
        assertEquals(255, PanelLayout.y(Category.COMBAT));

        tick(1);
        move(700, 350);
        // Three wheel steps down scroll three rows, 39 px.
        mc().mouseHandler.onScroll(win(), 0, -3);
        tick(1);
        assertEquals(3 * ROW, PanelLayout.scroll(Category.COMBAT));
        System.out.println("SHOT dragged+scrolled " + mc().takeScreenshot());
        // An oversized scroll stops at the last row.
        mc().mouseHandler.onScroll(win(), 0, -100);
        tick(1);
        // clamped to the rows less the visible height (480 - 255 - 15 - 6)
        int rows = BravaNo.modules().getByCategory(Category.COMBAT).size();
        assertEquals(rows * ROW - 204, PanelLayout.scroll(Category.COMBAT));
        // Scrolling back up stops at 0.
        mc().mouseHandler.onScroll(win(), 0, 100);
        tick(1);
        assertEquals(0, PanelLayout.scroll(Category.COMBAT));
    }
}
