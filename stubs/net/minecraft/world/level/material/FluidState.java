// Stand-in for Minecraft's net.minecraft.world.level.material.FluidState (BravaNo test host): only the members the mod calls.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public final class FluidState {
    private final Fluid type;

    public FluidState(Fluid type) {
        this.type = type;
    }

    public boolean isEmpty() { return type == Fluids.EMPTY; }

    public boolean isSource() { return type.isSource(); }

    public boolean is(TagKey<Fluid> tag) { return tag.contains(type); }

    @Override
    public String toString() { return "FluidState{" + type + "}"; }
}
