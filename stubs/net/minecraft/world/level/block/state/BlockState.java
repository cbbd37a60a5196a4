// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState (BravaNo test host): only the members the mod calls.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A block with values for its properties (crop age, leaves persistence, liquid level). Immutable. */
public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    /** The default state of {@code block}: every property at its first value. */
    public BlockState(Block block) {
        this.block = block;
        this.values = new LinkedHashMap<>();
        for (Property<?> p : block.getStateProperties()) values.put(p, p.defaultValue());
    }

    private BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() { return block; }

    public boolean is(Block other) { return block == other; }

    public boolean is(TagKey<Block> tag) { return tag.contains(block); }

    public boolean isAir() { return block.properties().isAir(); }

    public boolean canBeReplaced() { return block.properties().isReplaceable(); }

    public boolean blocksMotion() { return block.properties().collisionHeight() > 0; }

    public int getLightEmission() { return block.properties().lightEmission(); }

    /** Hardness; -1 for unbreakable blocks such as bedrock. */
    public float getDestroySpeed(BlockGetter level, BlockPos pos) { return block.properties().hardness(); }

    /**
     * Heights above 1 become a full block here, while the game's fence and wall shapes reach 1.5.
     */
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        double h = block.properties().collisionHeight();
        if (h <= 0) return Shapes.empty();
        return h >= 1 ? Shapes.block() : Shapes.box(0, 0, 0, 1, h, 1);
    }

    /** Full cubes are sturdy on every face; lower boxes (farmland, chests, beds) count on none. */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
        // The face is ignored here; in the game a bottom slab's underside is sturdy though its top
        // is not.
        return block.properties().collisionHeight() >= 1;
    }

    public FluidState getFluidState() {
        if (block instanceof LiquidBlock liquid) return liquid.getFluidState(this);
        // Waterlogged blocks count as dry here; in the game they hold water.
        return Fluids.EMPTY.defaultFluidState();
    }

    public boolean hasProperty(Property<?> property) { return values.containsKey(property); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        return (T) v;
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        if (!property.getPossibleValues().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block);
        // Each call builds a new state, where the game returns one shared instance, so compare
        // states with equals here, not ==.
        Map<Property<?>, Comparable<?>> copy = new LinkedHashMap<>(values);
        copy.put(property, value);
        return new BlockState(block, copy);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockState s && s.block == block && s.values.equals(values);
    }

    @Override
    public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }

    @Override
    public String toString() { return block + (values.isEmpty() ? "" : values.toString()); }
}
