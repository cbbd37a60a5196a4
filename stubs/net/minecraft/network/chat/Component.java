// Stand-in for Minecraft's net.minecraft.network.chat.Component (BravaNo test host): only the members the mod calls.
package net.minecraft.network.chat;

/** A chat/text component. */
public interface Component {
    /** The plain text, without formatting. */
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }
}
