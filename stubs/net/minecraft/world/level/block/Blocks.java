// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks (BravaNo test host): only the members the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.Block.Properties;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.EnderChestBlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraft.world.level.block.entity.TrappedChestBlockEntity;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluids;

/** The blocks the mod names, plus a few common ones for building scenes. Hardness as in the game. */
public final class Blocks {
    public static final Block AIR = new Block("air", Properties.of().air());
    public static final Block WATER = new LiquidBlock("water", Fluids.WATER, Fluids.FLOWING_WATER, Properties.of().strength(100f).replaceable().noCollision());
    public static final Block LAVA = new LiquidBlock("lava", Fluids.LAVA, Fluids.FLOWING_LAVA, Properties.of().strength(100f).replaceable().noCollision().lightLevel(15));

    // Terrain and building blocks.
    public static final Block STONE = solid("stone", 1.5f);
    public static final Block COBBLESTONE = solid("cobblestone", 2f);
    public static final Block ANDESITE = solid("andesite", 1.5f);
    public static final Block DIORITE = solid("diorite", 1.5f);
    public static final Block GRANITE = solid("granite", 1.5f);
    public static final Block TUFF = solid("tuff", 1.5f);
    public static final Block COBBLED_DEEPSLATE = solid("cobbled_deepslate", 3.5f);
    public static final Block DIRT = solid("dirt", 0.5f);
    public static final Block GRASS_BLOCK = solid("grass_block", 0.6f);
    public static final Block FARMLAND = new Block("farmland", Properties.of().strength(0.6f).collisionHeight(15 / 16.0));
    public static final Block GRAVEL = solid("gravel", 0.6f);
    public static final Block GLOWSTONE = new Block("glowstone", Properties.of().strength(0.3f).lightLevel(15));
    public static final Block TORCH = new Block("torch", Properties.of().noCollision().lightLevel(14));
    public static final Block FIRE = new Block("fire", Properties.of().noCollision().replaceable().lightLevel(15));
    // Climbable blocks; the stand-in's collision is a box from the floor up, so a ladder's thin side box is left out.
    public static final Block LADDER = new Block("ladder", Properties.of().strength(0.4f).noCollision());
    public static final Block COBWEB = new Block("cobweb", Properties.of().strength(4f).noCollision());
    public static final Block DIAMOND_BLOCK = solid("diamond_block", 5f);
    public static final Block OBSIDIAN = solid("obsidian", 50f);
    public static final Block CRYING_OBSIDIAN = new Block("crying_obsidian", Properties.of().strength(50f).lightLevel(10));
    public static final Block BEDROCK = solid("bedrock", -1f);
    public static final Block BARRIER = solid("barrier", -1f);
    public static final Block TNT = solid("tnt", 0f);
    public static final Block PUMPKIN = solid("pumpkin", 1f);
    public static final Block MELON = solid("melon", 1f);
    public static final Block BUDDING_AMETHYST = solid("budding_amethyst", 1.5f);

    // Ores.
    public static final Block COAL_ORE = solid("coal_ore", 3f);
    public static final Block DEEPSLATE_COAL_ORE = solid("deepslate_coal_ore", 4.5f);
    public static final Block IRON_ORE = solid("iron_ore", 3f);
    public static final Block DEEPSLATE_IRON_ORE = solid("deepslate_iron_ore", 4.5f);
    public static final Block COPPER_ORE = solid("copper_ore", 3f);
    public static final Block DEEPSLATE_COPPER_ORE = solid("deepslate_copper_ore", 4.5f);
    public static final Block GOLD_ORE = solid("gold_ore", 3f);
    public static final Block DEEPSLATE_GOLD_ORE = solid("deepslate_gold_ore", 4.5f);
    public static final Block REDSTONE_ORE = solid("redstone_ore", 3f);
    public static final Block DEEPSLATE_REDSTONE_ORE = solid("deepslate_redstone_ore", 4.5f);
    public static final Block EMERALD_ORE = solid("emerald_ore", 3f);
    public static final Block DEEPSLATE_EMERALD_ORE = solid("deepslate_emerald_ore", 4.5f);
    public static final Block LAPIS_ORE = solid("lapis_ore", 3f);
    public static final Block DEEPSLATE_LAPIS_ORE = solid("deepslate_lapis_ore", 4.5f);
    public static final Block DIAMOND_ORE = solid("diamond_ore", 3f);
    public static final Block DEEPSLATE_DIAMOND_ORE = solid("deepslate_diamond_ore", 4.5f);
    public static final Block NETHER_GOLD_ORE = solid("nether_gold_ore", 3f);
    public static final Block NETHER_QUARTZ_ORE = solid("nether_quartz_ore", 3f);
    public static final Block ANCIENT_DEBRIS = solid("ancient_debris", 30f);

    // Logs, wood, stems and hyphae, plain and stripped.
    public static final Block OAK_LOG = solid("oak_log", 2f);
    public static final Block SPRUCE_LOG = solid("spruce_log", 2f);
    public static final Block BIRCH_LOG = solid("birch_log", 2f);
    public static final Block JUNGLE_LOG = solid("jungle_log", 2f);
    public static final Block ACACIA_LOG = solid("acacia_log", 2f);
    public static final Block DARK_OAK_LOG = solid("dark_oak_log", 2f);
    public static final Block MANGROVE_LOG = solid("mangrove_log", 2f);
    public static final Block CHERRY_LOG = solid("cherry_log", 2f);
    public static final Block PALE_OAK_LOG = solid("pale_oak_log", 2f);
    public static final Block CRIMSON_STEM = solid("crimson_stem", 2f);
    public static final Block WARPED_STEM = solid("warped_stem", 2f);
    public static final Block BAMBOO_BLOCK = solid("bamboo_block", 2f);
    public static final Block OAK_WOOD = solid("oak_wood", 2f);
    public static final Block SPRUCE_WOOD = solid("spruce_wood", 2f);
    public static final Block BIRCH_WOOD = solid("birch_wood", 2f);
    public static final Block JUNGLE_WOOD = solid("jungle_wood", 2f);
    public static final Block ACACIA_WOOD = solid("acacia_wood", 2f);
    public static final Block DARK_OAK_WOOD = solid("dark_oak_wood", 2f);
    public static final Block MANGROVE_WOOD = solid("mangrove_wood", 2f);
    public static final Block CHERRY_WOOD = solid("cherry_wood", 2f);
    public static final Block PALE_OAK_WOOD = solid("pale_oak_wood", 2f);
    public static final Block CRIMSON_HYPHAE = solid("crimson_hyphae", 2f);
    public static final Block WARPED_HYPHAE = solid("warped_hyphae", 2f);
    public static final Block STRIPPED_OAK_LOG = solid("stripped_oak_log", 2f);
    public static final Block STRIPPED_SPRUCE_LOG = solid("stripped_spruce_log", 2f);
    public static final Block STRIPPED_BIRCH_LOG = solid("stripped_birch_log", 2f);
    public static final Block STRIPPED_JUNGLE_LOG = solid("stripped_jungle_log", 2f);
    public static final Block STRIPPED_ACACIA_LOG = solid("stripped_acacia_log", 2f);
    public static final Block STRIPPED_DARK_OAK_LOG = solid("stripped_dark_oak_log", 2f);
    public static final Block STRIPPED_MANGROVE_LOG = solid("stripped_mangrove_log", 2f);
    public static final Block STRIPPED_CHERRY_LOG = solid("stripped_cherry_log", 2f);
    public static final Block STRIPPED_PALE_OAK_LOG = solid("stripped_pale_oak_log", 2f);
    public static final Block STRIPPED_CRIMSON_STEM = solid("stripped_crimson_stem", 2f);
    public static final Block STRIPPED_WARPED_STEM = solid("stripped_warped_stem", 2f);
    public static final Block STRIPPED_BAMBOO_BLOCK = solid("stripped_bamboo_block", 2f);
    public static final Block STRIPPED_OAK_WOOD = solid("stripped_oak_wood", 2f);
    public static final Block STRIPPED_SPRUCE_WOOD = solid("stripped_spruce_wood", 2f);
    public static final Block STRIPPED_BIRCH_WOOD = solid("stripped_birch_wood", 2f);
    public static final Block STRIPPED_JUNGLE_WOOD = solid("stripped_jungle_wood", 2f);
    public static final Block STRIPPED_ACACIA_WOOD = solid("stripped_acacia_wood", 2f);
    public static final Block STRIPPED_DARK_OAK_WOOD = solid("stripped_dark_oak_wood", 2f);
    public static final Block STRIPPED_MANGROVE_WOOD = solid("stripped_mangrove_wood", 2f);
    public static final Block STRIPPED_CHERRY_WOOD = solid("stripped_cherry_wood", 2f);
    public static final Block STRIPPED_PALE_OAK_WOOD = solid("stripped_pale_oak_wood", 2f);
    public static final Block STRIPPED_CRIMSON_HYPHAE = solid("stripped_crimson_hyphae", 2f);
    public static final Block STRIPPED_WARPED_HYPHAE = solid("stripped_warped_hyphae", 2f);

    // Leaves and plants.
    public static final Block OAK_LEAVES = new LeavesBlock("oak_leaves", Properties.of().strength(0.2f));
    public static final Block OAK_SAPLING = new SaplingBlock("oak_sapling", Properties.of().noCollision());
    public static final Block WHEAT = new CropBlock("wheat", Properties.of().noCollision());
    public static final Block CARROTS = new CropBlock("carrots", Properties.of().noCollision());
    public static final Block POTATOES = new CropBlock("potatoes", Properties.of().noCollision());
    public static final Block BEETROOTS = new BeetrootBlock("beetroots", Properties.of().noCollision());
    public static final Block NETHER_WART = new NetherWartBlock("nether_wart", Properties.of().noCollision());
    public static final Block SUGAR_CANE = new Block("sugar_cane", Properties.of().noCollision());

    // Containers and other blocks with a block entity; collision heights as in the game.
    public static final Block CHEST = new Block("chest", Properties.of().strength(2.5f).collisionHeight(14 / 16.0).blockEntity(ChestBlockEntity::new));
    public static final Block TRAPPED_CHEST = new Block("trapped_chest", Properties.of().strength(2.5f).collisionHeight(14 / 16.0).blockEntity(TrappedChestBlockEntity::new));
    public static final Block ENDER_CHEST = new Block("ender_chest", Properties.of().strength(22.5f).collisionHeight(14 / 16.0).lightLevel(7).blockEntity(EnderChestBlockEntity::new));
    public static final Block BARREL = new Block("barrel", Properties.of().strength(2.5f).blockEntity(BarrelBlockEntity::new));
    public static final Block SHULKER_BOX = new ShulkerBoxBlock("shulker_box", Properties.of().strength(2f).blockEntity(ShulkerBoxBlockEntity::new));
    public static final Block ANVIL = new AnvilBlock("anvil", Properties.of().strength(5f));
    public static final Block CHIPPED_ANVIL = new AnvilBlock("chipped_anvil", Properties.of().strength(5f));
    public static final Block DAMAGED_ANVIL = new AnvilBlock("damaged_anvil", Properties.of().strength(5f));
    /**
     * The bed here is one block with no head or foot part and no block entity; in the game it
     * spans two blocks and carries a block entity.
     */
    public static final Block RED_BED = new BedBlock("red_bed", Properties.of().strength(0.2f).collisionHeight(9 / 16.0));

    // Special blocks the mod searches for.
    public static final Block SPAWNER = solid("spawner", 5f);
    public static final Block TRIAL_SPAWNER = solid("trial_spawner", 50f);
    /**
     * It gives off no light here at any charge, while in the game its light rises with its
     * charges, up to 15 when full.
     */
    public static final Block RESPAWN_ANCHOR = new Block("respawn_anchor", Properties.of().strength(50f),
            BlockStateProperties.RESPAWN_ANCHOR_CHARGES);
    public static final Block LODESTONE = solid("lodestone", 3.5f);
    public static final Block BEACON = new Block("beacon", Properties.of().strength(3f).lightLevel(15));
    public static final Block NETHER_PORTAL = new Block("nether_portal", Properties.of().strength(-1f).noCollision().lightLevel(11));
    public static final Block END_PORTAL = new Block("end_portal", Properties.of().strength(-1f).noCollision().lightLevel(15));
    public static final Block END_PORTAL_FRAME = new Block("end_portal_frame", Properties.of().strength(-1f).collisionHeight(13 / 16.0).lightLevel(1));

    private Blocks() { }

    private static Block solid(String id, float hardness) {
        return new Block(id, Properties.of().strength(hardness));
    }
}
