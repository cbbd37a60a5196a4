// Stand-in for Minecraft's net.minecraft.client.input.MouseButtonEvent (BravaNo test host): only the members the mod calls.
package net.minecraft.client.input;

/** A mouse button event sent to a screen, at a position in GUI coordinates (0 = left, 1 = right, 2 = middle). */
public record MouseButtonEvent(double x, double y, int button, int modifiers) {
}
