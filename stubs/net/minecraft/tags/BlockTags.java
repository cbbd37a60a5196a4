// Stand-in for Minecraft's net.minecraft.tags.BlockTags (BravaNo test host): only the members the mod calls.
package net.minecraft.tags;

import static net.minecraft.world.level.block.Blocks.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** Block tags with the members the game gives them (of the blocks this stand-in has). */
public final class BlockTags {
    public static final TagKey<Block> LOGS = TagKey.create("block", "logs",
            OAK_LOG, SPRUCE_LOG, BIRCH_LOG, JUNGLE_LOG, ACACIA_LOG, DARK_OAK_LOG, MANGROVE_LOG, CHERRY_LOG, PALE_OAK_LOG,
            CRIMSON_STEM, WARPED_STEM,
            OAK_WOOD, SPRUCE_WOOD, BIRCH_WOOD, JUNGLE_WOOD, ACACIA_WOOD, DARK_OAK_WOOD, MANGROVE_WOOD, CHERRY_WOOD, PALE_OAK_WOOD,
            CRIMSON_HYPHAE, WARPED_HYPHAE,
            STRIPPED_OAK_LOG, STRIPPED_SPRUCE_LOG, STRIPPED_BIRCH_LOG, STRIPPED_JUNGLE_LOG, STRIPPED_ACACIA_LOG,
            STRIPPED_DARK_OAK_LOG, STRIPPED_MANGROVE_LOG, STRIPPED_CHERRY_LOG, STRIPPED_PALE_OAK_LOG,
            STRIPPED_CRIMSON_STEM, STRIPPED_WARPED_STEM,
            STRIPPED_OAK_WOOD, STRIPPED_SPRUCE_WOOD, STRIPPED_BIRCH_WOOD, STRIPPED_JUNGLE_WOOD, STRIPPED_ACACIA_WOOD,
            STRIPPED_DARK_OAK_WOOD, STRIPPED_MANGROVE_WOOD, STRIPPED_CHERRY_WOOD, STRIPPED_PALE_OAK_WOOD,
            STRIPPED_CRIMSON_HYPHAE, STRIPPED_WARPED_HYPHAE);
    /**
     * Only oak leaves here; the game's tag lists every kind of leaves.
     */
    public static final TagKey<Block> LEAVES = TagKey.create("block", "leaves", OAK_LEAVES);
    /**
     * The game's dirt tag also holds podzol, coarse dirt, mycelium, mud and moss.
     */
    public static final TagKey<Block> DIRT = TagKey.create("block", "dirt", Blocks.DIRT, GRASS_BLOCK);
    public static final TagKey<Block> CLIMBABLE = TagKey.create("block", "climbable", LADDER);

    // Which tool mines a block fast (what a tool's destroy speed looks at).
    public static final TagKey<Block> MINEABLE_WITH_PICKAXE = TagKey.create("block", "mineable/pickaxe",
            STONE, COBBLESTONE, ANDESITE, DIORITE, GRANITE, TUFF, COBBLED_DEEPSLATE, OBSIDIAN, CRYING_OBSIDIAN, DIAMOND_BLOCK, BUDDING_AMETHYST,
            COAL_ORE, DEEPSLATE_COAL_ORE, IRON_ORE, DEEPSLATE_IRON_ORE, COPPER_ORE, DEEPSLATE_COPPER_ORE,
            GOLD_ORE, DEEPSLATE_GOLD_ORE, REDSTONE_ORE, DEEPSLATE_REDSTONE_ORE, EMERALD_ORE, DEEPSLATE_EMERALD_ORE,
            LAPIS_ORE, DEEPSLATE_LAPIS_ORE, DIAMOND_ORE, DEEPSLATE_DIAMOND_ORE, NETHER_GOLD_ORE, NETHER_QUARTZ_ORE,
            ANCIENT_DEBRIS, ENDER_CHEST, SHULKER_BOX, ANVIL, CHIPPED_ANVIL, DAMAGED_ANVIL, SPAWNER, TRIAL_SPAWNER, RESPAWN_ANCHOR, LODESTONE);
    public static final TagKey<Block> MINEABLE_WITH_AXE = TagKey.create("block", "mineable/axe",
            concat(LOGS, CHEST, TRAPPED_CHEST, BARREL, PUMPKIN, MELON));
    public static final TagKey<Block> MINEABLE_WITH_SHOVEL = TagKey.create("block", "mineable/shovel",
            Blocks.DIRT, GRASS_BLOCK, FARMLAND, GRAVEL);
    /**
     * The game's hoe tag takes all leaves and more, such as hay and sculk blocks.
     */
    public static final TagKey<Block> MINEABLE_WITH_HOE = TagKey.create("block", "mineable/hoe",
            OAK_LEAVES);

    private BlockTags() { }

    private static Block[] concat(TagKey<Block> tag, Block... more) {
        List<Block> all = new ArrayList<>(tag.members());
        Collections.addAll(all, more);
        return all.toArray(new Block[0]);
    }
}
