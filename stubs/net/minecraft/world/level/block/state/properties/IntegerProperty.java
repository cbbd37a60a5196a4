// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.IntegerProperty (BravaNo test host): only the members the mod calls.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.List;

public final class IntegerProperty extends Property<Integer> {
    public final int min;
    public final int max;

    private IntegerProperty(String name, int min, int max) {
        super(name, range(min, max));
        this.min = min;
        this.max = max;
    }

    private static List<Integer> range(int min, int max) {
        List<Integer> l = new ArrayList<>();
        for (int i = min; i <= max; i++) l.add(i);
        return l;
    }

    public static IntegerProperty create(String name, int min, int max) {
        // Unchecked here; the game rejects min below 0 or max not above min.
        return new IntegerProperty(name, min, max);
    }
}
