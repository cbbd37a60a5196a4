// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BlockStateProperties (BravaNo test host): only the members the mod calls.
package net.minecraft.world.level.block.state.properties;

public final class BlockStateProperties {
    public static final IntegerProperty AGE_3 = IntegerProperty.create("age", 0, 3);
    public static final IntegerProperty AGE_7 = IntegerProperty.create("age", 0, 7);
    public static final IntegerProperty AGE_15 = IntegerProperty.create("age", 0, 15);
    /** Fluid level of a liquid block: 0 is a source, 1 to 15 flowing. */
    public static final IntegerProperty LEVEL = IntegerProperty.create("level", 0, 15);
    public static final BooleanProperty PERSISTENT = BooleanProperty.create("persistent");
    /** Glowstone charges in a respawn anchor, 0 to 4. */
    public static final IntegerProperty RESPAWN_ANCHOR_CHARGES = IntegerProperty.create("charges", 0, 4);

    private BlockStateProperties() { }
}
