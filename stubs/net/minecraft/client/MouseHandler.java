// Stand-in for Minecraft's net.minecraft.client.MouseHandler (BravaNo test host): only the members the mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;

/**
 * Where the window's mouse events go (the GLFW callbacks call these; tests may too). Positions are
 * window pixels, turned into GUI coordinates for screens. With a screen open, buttons, drags and the
 * wheel go to the screen; otherwise buttons go to the key mappings bound to them (attack, use...) and
 * moving the mouse turns the player's view (0.15 degrees a pixel, the game's default sensitivity).
 */
public class MouseHandler {
    private static final long DOUBLE_CLICK_MS = 250;

    private final Minecraft minecraft;
    private double xpos;
    private double ypos;
    private int activeButton = -1;
    private int lastClickButton = -1;
    private long lastClickTime;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** @param action GLFW_PRESS (1) or GLFW_RELEASE (0) */
    public void onButton(long window, int button, int action, int mods) {
        boolean press = action == InputConstants.PRESS;
        InputConstants.Key key = InputConstants.Type.MOUSE.getOrCreate(button);
        if (!press) KeyMapping.set(key, false);
        Screen screen = minecraft.gui.screen();
        if (screen != null) {
            MouseButtonEvent event = new MouseButtonEvent(guiX(), guiY(), button, mods);
            if (press) {
                long now = System.currentTimeMillis();
                boolean doubled = button == lastClickButton && now - lastClickTime < DOUBLE_CLICK_MS;
                lastClickButton = button;
                lastClickTime = now;
                activeButton = button;
                screen.mouseClicked(event, doubled);
            } else {
                activeButton = -1;
                screen.mouseReleased(event);
            }
            return;
        }
        activeButton = -1;
        if (press) {
            KeyMapping.set(key, true);
            KeyMapping.click(key);
        }
    }

    public void onMove(long window, double x, double y) {
        Screen screen = minecraft.gui.screen();
        // The view turns by the raw pixel delta whatever the sensitivity option says; the game
        // scales the delta by the mouse sensitivity first.
        if (screen == null && minecraft.player != null) minecraft.player.turn(x - xpos, y - ypos);
        double dx = (x - xpos) / scale();
        double dy = (y - ypos) / scale();
        xpos = x;
        ypos = y;
        if (screen != null && activeButton != -1) {
            screen.mouseDragged(new MouseButtonEvent(guiX(), guiY(), activeButton, 0), dx, dy);
        }
    }

    public void onScroll(long window, double dx, double dy) {
        Screen screen = minecraft.gui.screen();
        // With no screen open the wheel does nothing here, while the game moves the selected
        // hotbar slot.
        if (screen != null) {
            screen.mouseScrolled(guiX(), guiY(), dx, dy);
        }
    }

    /** Cursor position in window pixels. */
    public double xpos() {
        return xpos;
    }

    public double ypos() {
        return ypos;
    }

    /** Cursor position in GUI coordinates. */
    public double guiX() {
        return xpos / scale();
    }

    public double guiY() {
        return ypos / scale();
    }

    private int scale() {
        Window window = minecraft.getWindow();
        return window == null ? 1 : window.getGuiScale();
    }
}
