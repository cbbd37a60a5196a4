// Stand-in for Minecraft's net.minecraft.world.level.block.LeavesBlock (BravaNo test host): only the members the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** Leaves; PERSISTENT is true for leaves a player placed (they never decay), false for a tree's own. */
public class LeavesBlock extends Block {
    public static final BooleanProperty PERSISTENT = BlockStateProperties.PERSISTENT;

    public LeavesBlock(String id, Properties properties) {
        // Only PERSISTENT; the game's leaves also have distance and waterlogged.
        super(id, properties, PERSISTENT);
    }
}
