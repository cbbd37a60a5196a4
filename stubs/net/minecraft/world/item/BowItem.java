// Stand-in for Minecraft's net.minecraft.world.item.BowItem (BravaNo test host): only the members the mod calls.
package net.minecraft.world.item;

public class BowItem extends Item {
    /** Ticks of drawing for a full-power shot. */
    public static final int MAX_DRAW_DURATION = 20;

    public BowItem(Properties properties) {
        super(properties);
    }

    /** Power (0 to 1) of an arrow loosed after drawing for {@code ticks}; it rises quickly at first. */
    public static float getPowerForTime(int ticks) {
        float f = ticks / (float) MAX_DRAW_DURATION;
        f = (f * f + f * 2.0F) / 3.0F;
        return Math.min(f, 1.0F);
    }
}
