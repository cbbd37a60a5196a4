// Stand-in for Minecraft's net.minecraft.client.input.KeyEvent (BravaNo test host): only the members the mod calls.
package net.minecraft.client.input;

/** A key press sent to a screen: GLFW key code, scancode and modifier bits. */
public record KeyEvent(int key, int scancode, int modifiers) {
}
