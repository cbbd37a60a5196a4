// Stand-in for Minecraft's net.minecraft.client.KeyboardHandler (BravaNo test host): only the members the mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;

/**
 * Where the window's key and character events go (the GLFW callbacks call these; tests may too).
 * Keeps which keys are held ({@link InputConstants#isKeyDown}); F2 saves a screenshot; with a screen
 * open keys go to the screen, otherwise to the key mappings (held state, one click per press) and F1
 * hides the HUD.
 */
public class KeyboardHandler {
    private final Minecraft minecraft;
    /**
     * Held keys come only from the events passed in here, while the game's
     * InputConstants.isKeyDown asks GLFW directly.
     */
    private final Set<Integer> keysDown = ConcurrentHashMap.newKeySet();

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** @param action GLFW_PRESS (1), GLFW_REPEAT (2) or GLFW_RELEASE (0) */
    public void keyPress(long window, int key, int scancode, int action, int mods) {
        if (action == InputConstants.PRESS) keysDown.add(key);
        else if (action == InputConstants.RELEASE) keysDown.remove(key);
        InputConstants.Key mapped = InputConstants.Type.KEYSYM.getOrCreate(key);

        if (action == InputConstants.PRESS && mapped == minecraft.options.keyScreenshot.getBoundKey()) {
            minecraft.takeScreenshot();
            return;
        }
        if (action == InputConstants.RELEASE) {
            KeyMapping.set(mapped, false);
        }
        Screen screen = minecraft.gui.screen();
        if (screen != null) {
            KeyEvent event = new KeyEvent(key, scancode, mods);
            if (action == InputConstants.RELEASE) screen.keyReleased(event);
            else screen.keyPressed(event);
            return;
        }
        // Of the game's fixed keys only F1 acts: Escape opens no pause menu and F3 does nothing,
        // unlike in the game.
        if (action == InputConstants.PRESS) {
            if (key == InputConstants.KEY_F1) {
                minecraft.gui.hud.setHidden(!minecraft.gui.hud.isHidden());
            }
            KeyMapping.set(mapped, true);
            KeyMapping.click(mapped);
        }
    }

    public void charTyped(long window, int codepoint, int mods) {
        Screen screen = minecraft.gui.screen();
        if (screen != null) {
            screen.charTyped(new CharacterEvent(codepoint, mods));
        }
    }

    public boolean isKeyDown(int key) {
        return keysDown.contains(key);
    }
}
