// Stand-in for Minecraft's com.mojang.blaze3d.platform.Window (BravaNo test host): only the members the mod calls.
package com.mojang.blaze3d.platform;

import static org.lwjgl.glfw.GLFW.*;

import net.minecraft.client.Minecraft;

import org.lwjgl.glfw.GLFWErrorCallback;

/**
 * A real GLFW window made without a graphics context (GLFW_NO_API): nothing is drawn into it,
 * but its key, character, mouse button, cursor and scroll events go to the client's
 * KeyboardHandler and MouseHandler, and {@link #handle()} is a real GLFW handle. GUI scale is 1.
 */
public final class Window {
    private final long handle;
    private int width;
    private int height;

    public Window(Minecraft minecraft, int width, int height, String title) {
        GLFWErrorCallback.createPrint(System.err).set();
        // X11 (Xvfb where there is no screen); skips the Wayland probe and its XDG_RUNTIME_DIR complaint.
        glfwInitHint(GLFW_PLATFORM, GLFW_PLATFORM_X11);
        if (!glfwInit()) {
            throw new IllegalStateException("GLFW could not start (no X display? run under xvfb-run)");
        }
        glfwDefaultWindowHints();
        glfwWindowHint(GLFW_CLIENT_API, GLFW_NO_API);
        glfwWindowHint(GLFW_RESIZABLE, GLFW_TRUE);
        handle = glfwCreateWindow(width, height, title, 0L, 0L);
        if (handle == 0L) {
            throw new IllegalStateException("GLFW could not create the window");
        }
        this.width = width;
        this.height = height;
        glfwSetKeyCallback(handle, (w, key, scancode, action, mods) ->
                minecraft.keyboardHandler.keyPress(w, key, scancode, action, mods));
        glfwSetCharModsCallback(handle, (w, codepoint, mods) ->
                minecraft.keyboardHandler.charTyped(w, codepoint, mods));
        glfwSetMouseButtonCallback(handle, (w, button, action, mods) ->
                minecraft.mouseHandler.onButton(w, button, action, mods));
        glfwSetCursorPosCallback(handle, (w, x, y) -> minecraft.mouseHandler.onMove(w, x, y));
        glfwSetScrollCallback(handle, (w, dx, dy) -> minecraft.mouseHandler.onScroll(w, dx, dy));
        glfwSetWindowSizeCallback(handle, (w, newWidth, newHeight) -> {
            if (newWidth <= 0 || newHeight <= 0) return; // minimised
            this.width = newWidth;
            this.height = newHeight;
            minecraft.resizeDisplay();
        });
        glfwShowWindow(handle);
    }

    public long handle() {
        return handle;
    }

    /**
     * Fixed at 1 here. The real Window derives the scale from the GUI-scale option and the window
     * size, so here the scaled width and height always equal the window's pixel size.
     */
    public int getGuiScale() {
        return 1;
    }

    public int getGuiScaledWidth() {
        return width / getGuiScale();
    }

    public int getGuiScaledHeight() {
        return height / getGuiScale();
    }

    /** Reads the OS's pending window events, running the callbacks above. */
    public void pollEvents() {
        glfwPollEvents();
    }

    public boolean shouldClose() {
        return glfwWindowShouldClose(handle);
    }

    public void close() {
        glfwDestroyWindow(handle);
        glfwTerminate();
    }
}
