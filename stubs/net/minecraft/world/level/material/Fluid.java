// Stand-in for Minecraft's net.minecraft.world.level.material.Fluid (BravaNo test host): only the members the mod calls.
package net.minecraft.world.level.material;

/** A fluid kind; the still and flowing forms of water (and of lava) are two fluids. */
public class Fluid {
    private final String name;
    private final boolean source;
    private final FluidState defaultState = new FluidState(this);

    Fluid(String name, boolean source) {
        this.name = name;
        this.source = source;
    }

    public boolean isSource() { return source; }

    public FluidState defaultFluidState() { return defaultState; }

    @Override
    public String toString() { return "minecraft:" + name; }
}
