// Stand-in for Minecraft's net.minecraft.world.level.block.Block (BravaNo test host): only the members the mod calls.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * A block kind. Its behaviour is the few facts the mod asks about, given in {@link Properties}:
 * hardness, collision height, replaceable, air, light emission and the block entity it carries;
 * its item is the BlockItem of it in {@link Items}, if any.
 */
public class Block {
    private final String id;
    private final Properties properties;
    private final List<Property<?>> stateProperties;
    private final BlockState defaultState;

    public Block(String id, Properties properties, Property<?>... stateProperties) {
        this.id = id;
        this.properties = properties;
        this.stateProperties = List.of(stateProperties);
        this.defaultState = new BlockState(this);
    }

    public final BlockState defaultBlockState() { return defaultState; }

    public List<Property<?>> getStateProperties() { return stateProperties; }

    public Properties properties() { return properties; }

    /** The English name the game shows, e.g. "Oak Log". */
    public Component getName() {
        // The game returns a translatable name shown in each player's language; here a fixed
        // English text is built from the id.
        StringBuilder sb = new StringBuilder();
        for (String word : id.split("_")) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return Component.literal(sb.toString());
    }

    /** The block's item (what it drops when broken), air when the stand-in has none for it. */
    public Item asItem() {
        // Items.AIR loads Items, whose BlockItems fill BY_BLOCK, before the lookup runs
        return BlockItem.BY_BLOCK.getOrDefault(this, Items.AIR);
    }

    /** The block entity a newly set block of this kind gets, or null when it has none. */
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return properties.blockEntity == null ? null : properties.blockEntity.apply(pos, state);
    }

    @Override
    public String toString() { return "Block{minecraft:" + id + "}"; }

    /** Builder of a block's behaviour, named like the game's BlockBehaviour.Properties. */
    public static final class Properties {
        float hardness;
        double collisionHeight = 1.0;
        boolean replaceable;
        boolean air;
        int lightEmission;
        BiFunction<BlockPos, BlockState, BlockEntity> blockEntity;

        public static Properties of() { return new Properties(); }

        /** Destroy time; -1 is unbreakable. */
        public Properties strength(float hardness) { this.hardness = hardness; return this; }

        public Properties noCollision() { this.collisionHeight = 0; return this; }

        /** Collision box from the bottom of the block up to {@code height} (1 is a full cube). */
        public Properties collisionHeight(double height) { this.collisionHeight = height; return this; }

        public Properties replaceable() { this.replaceable = true; return this; }

        public Properties air() { this.air = true; this.replaceable = true; this.collisionHeight = 0; return this; }

        public Properties lightLevel(int level) { this.lightEmission = level; return this; }

        public Properties blockEntity(BiFunction<BlockPos, BlockState, BlockEntity> factory) { this.blockEntity = factory; return this; }

        public float hardness() { return hardness; }

        public double collisionHeight() { return collisionHeight; }

        public boolean isReplaceable() { return replaceable; }

        public boolean isAir() { return air; }

        public int lightEmission() { return lightEmission; }
    }
}
