// Stand-in for Minecraft's net.minecraft.client.gui.Font (BravaNo test host): only the members the mod calls.
package net.minecraft.client.gui;

/** The GUI font, measured as a monospace font: every character is {@link #CHAR_WIDTH} pixels wide, lines 9 high. */
public class Font {
    public static final int CHAR_WIDTH = 6;

    public final int lineHeight = 9;

    public int width(String text) {
        // Each code point is 6 wide, unlike the game.
        return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }
}
