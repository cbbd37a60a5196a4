// Stand-in for Minecraft's net.minecraft.core.component.DataComponentType (BravaNo test host): only the members the mod calls.
package net.minecraft.core.component;

/** A typed key of an item stack's component map. */
public final class DataComponentType<T> {
    private final String name;

    public DataComponentType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "minecraft:" + name;
    }
}
