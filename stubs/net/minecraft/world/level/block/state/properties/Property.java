// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.Property (BravaNo test host): only the members the mod calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/** A named block state property with its possible values; the first value is a new state's default. */
public abstract class Property<T extends Comparable<T>> {
    /**
     * Identity equality here; the game's properties compare by name and values.
     */
    private final String name;
    private final List<T> values;

    protected Property(String name, List<T> values) {
        this.name = name;
        this.values = List.copyOf(values);
    }

    public List<T> getPossibleValues() { return values; }

    public T defaultValue() { return values.get(0); }

    @Override
    public String toString() { return name; }
}
