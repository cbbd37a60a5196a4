// Stand-in for Minecraft's net.minecraft.world.level.block.BeetrootBlock (BravaNo test host): only the members the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class BeetrootBlock extends CropBlock {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_3;

    public BeetrootBlock(String id, Properties properties) {
        super(id, properties, AGE);
    }
}
