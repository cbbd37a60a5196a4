// Stand-in for Minecraft's net.minecraft.world.level.block.CropBlock (BravaNo test host): only the members the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** A crop with an age property; ripe at its highest age (7 for wheat, carrots, potatoes; 3 for beetroots). */
public class CropBlock extends Block {
    public static final IntegerProperty AGE = BlockStateProperties.AGE_7;

    private final IntegerProperty age;

    public CropBlock(String id, Properties properties) {
        this(id, properties, AGE);
    }

    protected CropBlock(String id, Properties properties, IntegerProperty age) {
        super(id, properties, age);
        this.age = age;
    }

    public int getMaxAge() { return age.max; }

    public int getAge(BlockState state) { return state.getValue(age); }

    public boolean isMaxAge(BlockState state) { return getAge(state) >= getMaxAge(); }

    public BlockState getStateForAge(int value) { return defaultBlockState().setValue(age, value); }
}
