// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent (BravaNo test host): only the members the mod calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.ChatFormatting;

/** Literal text plus the formatting applied to it. */
public class MutableComponent implements Component {
    private final String text;
    private final List<ChatFormatting> formatting = new ArrayList<>();

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        formatting.add(format);
        return this;
    }

    /** The formats applied with withStyle, in order. */
    public List<ChatFormatting> formatting() {
        return Collections.unmodifiableList(formatting);
    }

    @Override
    public String getString() {
        return text;
    }

    @Override
    public String toString() {
        // Gives only the text; the game's toString also shows the contents, siblings and style.
        return text;
    }
}
