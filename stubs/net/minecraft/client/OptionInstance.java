// Stand-in for Minecraft's net.minecraft.client.OptionInstance (BravaNo test host): only the members the mod calls.
package net.minecraft.client;

/** One option value of the video/accessibility settings. */
public final class OptionInstance<T> {
    private T value;

    public OptionInstance(T initial) {
        this.value = initial;
    }

    public T get() {
        return value;
    }

    /**
     * Stores any value unvalidated, unlike the game.
     */
    public void set(T value) {
        this.value = value;
    }
}
