// Stand-in for Minecraft's net.minecraft.client.input.CharacterEvent (BravaNo test host): only the members the mod calls.
package net.minecraft.client.input;

/** A typed character sent to a screen. */
public record CharacterEvent(int codepoint, int modifiers) {
}
