// Stand-in for Minecraft's net.minecraft.tags.FluidTags (BravaNo test host): only the members the mod calls.
package net.minecraft.tags;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class FluidTags {
    public static final TagKey<Fluid> WATER = TagKey.create("fluid", "water", Fluids.WATER, Fluids.FLOWING_WATER);
    public static final TagKey<Fluid> LAVA = TagKey.create("fluid", "lava", Fluids.LAVA, Fluids.FLOWING_LAVA);

    private FluidTags() { }
}
