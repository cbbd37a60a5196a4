// Stand-in for Minecraft's net.minecraft.world.item.component.Consumable (BravaNo test host): only the members the mod calls.
package net.minecraft.world.item.component;

/** Something eaten or drunk over {@code consumeSeconds}. */
public record Consumable(float consumeSeconds) {
    /** Eating and drinking take 1.6 s by default. */
    public static final float DEFAULT_CONSUME_SECONDS = 1.6F;

    public int consumeTicks() {
        return (int) (consumeSeconds * 20.0F);
    }
}
