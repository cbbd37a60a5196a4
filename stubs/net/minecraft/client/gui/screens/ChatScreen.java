// Stand-in for Minecraft's net.minecraft.client.gui.screens.ChatScreen (BravaNo test host): only the members the mod calls.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

/** The chat input line (T): typed text, Backspace deletes, Enter sends it to the server and closes. */
public class ChatScreen extends Screen {
    private String input;

    public ChatScreen(String initial) {
        super(Component.literal("Chat"));
        this.input = initial;
    }

    public String input() {
        return input;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.key() == 257 || event.key() == 335) { // Enter, keypad Enter
            if (!input.isBlank() && minecraft.getConnection() != null) {
                // A line starting with / also goes out as chat here, where the game sends it as a
                // command.
                minecraft.getConnection().sendChat(input.strip());
            }
            minecraft.gui.setScreen(null);
            return true;
        }
        if (event.key() == 259 && !input.isEmpty()) { // Backspace
            input = input.substring(0, input.offsetByCodePoints(input.length(), -1));
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (event.codepoint() < 32 || event.codepoint() == 127) return false;
        // No length cap here; the game's chat box stops at 256 characters.
        input = input + new String(Character.toChars(event.codepoint()));
        return true;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(2, height - 14, width - 2, height - 2, 0x80000000);
        graphics.text(font, input + "_", 4, height - 12, 0xFFE0E0E0, true);
    }
}
