// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BlockEntity (BravaNo test host): only the members the mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** The extra object a chest, barrel... keeps at its position; the level makes it when such a block is set. */
public abstract class BlockEntity {
    private final BlockPos worldPosition;

    protected BlockEntity(BlockPos pos, BlockState state) {
        // The state is dropped here; the game's block entity keeps it.
        this.worldPosition = pos.immutable();
    }

    public BlockPos getBlockPos() { return worldPosition; }
}
