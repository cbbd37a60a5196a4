// Stand-in for Minecraft's net.minecraft.world.level.block.LiquidBlock (BravaNo test host): only the members the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

/** Water or lava. LEVEL 0 is a source block; 1 to 15 hold the flowing form of the fluid. */
public class LiquidBlock extends Block {
    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL;

    private final Fluid source;
    private final Fluid flowing;

    public LiquidBlock(String id, Fluid source, Fluid flowing, Properties properties) {
        super(id, properties, LEVEL);
        this.source = source;
        this.flowing = flowing;
    }

    public FluidState getFluidState(BlockState state) {
        // Levels 1 to 15 share one flowing state; the game's states keep amount and falling.
        return (state.getValue(LEVEL) == 0 ? source : flowing).defaultFluidState();
    }
}
