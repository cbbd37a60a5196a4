// Stand-in for Minecraft's net.minecraft.ChatFormatting (BravaNo test host): only the members the mod calls.
package net.minecraft;

/**
 * Five constants only, without the game's other colours, styles, RESET, codes or colour values.
 */
public enum ChatFormatting {
    GRAY,
    GREEN,
    AQUA,
    RED,
    YELLOW
}
