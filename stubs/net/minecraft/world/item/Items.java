// Stand-in for Minecraft's net.minecraft.world.item.Items (BravaNo test host): only the members the mod calls.
package net.minecraft.world.item;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.core.component.DataComponents;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item.Properties;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.AttackRange;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.KineticWeapon;
import net.minecraft.world.item.component.PiercingWeapon;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * The items the mod names, plus a few for building scenes (tools, a sword, a spear, armour, a
 * bed, a sapling), each with the game's default components: stack size, durability, food,
 * equippable slot, tool speeds, attack damage.
 */
public final class Items {
    /** Ticks an item can be held in use (drawn, raised, charged) before it lets go by itself. */
    private static final int HELD_USE = 72000;

    public static final Item AIR = item("air", new Properties());

    // Blocks.
    public static final Item COBBLESTONE = block("cobblestone", Blocks.COBBLESTONE);
    public static final Item ANDESITE = block("andesite", Blocks.ANDESITE);
    public static final Item DIORITE = block("diorite", Blocks.DIORITE);
    public static final Item GRANITE = block("granite", Blocks.GRANITE);
    public static final Item TUFF = block("tuff", Blocks.TUFF);
    public static final Item COBBLED_DEEPSLATE = block("cobbled_deepslate", Blocks.COBBLED_DEEPSLATE);
    public static final Item DIRT = block("dirt", Blocks.DIRT);
    public static final Item GRAVEL = block("gravel", Blocks.GRAVEL);
    public static final Item OBSIDIAN = block("obsidian", Blocks.OBSIDIAN);
    public static final Item GLOWSTONE = block("glowstone", Blocks.GLOWSTONE);
    public static final Item TORCH = block("torch", Blocks.TORCH);
    public static final Item COBWEB = block("cobweb", Blocks.COBWEB);
    public static final Item ENDER_CHEST = block("ender_chest", Blocks.ENDER_CHEST);
    public static final Item RESPAWN_ANCHOR = block("respawn_anchor", Blocks.RESPAWN_ANCHOR);
    public static final Item ANVIL = block("anvil", Blocks.ANVIL);
    public static final Item CHIPPED_ANVIL = block("chipped_anvil", Blocks.CHIPPED_ANVIL);
    public static final Item DAMAGED_ANVIL = block("damaged_anvil", Blocks.DAMAGED_ANVIL);
    public static final Item OAK_SAPLING = block("oak_sapling", Blocks.OAK_SAPLING);
    public static final Item RED_BED = register("red_bed", p -> new BedItem(Blocks.RED_BED, p), new Properties().stacksTo(1));

    // Seeds and crops: planting places the crop block.
    public static final Item WHEAT_SEEDS = block("wheat_seeds", Blocks.WHEAT);
    public static final Item BEETROOT_SEEDS = block("beetroot_seeds", Blocks.BEETROOTS);
    public static final Item NETHER_WART = block("nether_wart", Blocks.NETHER_WART);
    public static final Item CARROT = register("carrot", p -> new BlockItem(Blocks.CARROTS, p), new Properties().food(food(3, 3.6F, false)));
    public static final Item POTATO = register("potato", p -> new BlockItem(Blocks.POTATOES, p), new Properties().food(food(1, 0.6F, false)));
    public static final Item WHEAT = item("wheat", new Properties());
    public static final Item MELON_SEEDS = item("melon_seeds", new Properties());
    public static final Item PUMPKIN_SEEDS = item("pumpkin_seeds", new Properties());

    // Food.
    public static final Item APPLE = item("apple", new Properties().food(food(4, 2.4F, false)));
    public static final Item COOKED_BEEF = item("cooked_beef", new Properties().food(food(8, 12.8F, false)));
    /**
     * Eating applies no effects in this stub; the game's golden apple consumable also gives
     * regeneration and absorption.
     */
    public static final Item GOLDEN_APPLE = item("golden_apple", new Properties().food(food(4, 9.6F, true)));
    public static final Item ENCHANTED_GOLDEN_APPLE = item("enchanted_golden_apple", new Properties().food(food(4, 9.6F, true)));
    public static final Item POISONOUS_POTATO = item("poisonous_potato", new Properties().food(food(2, 1.2F, false)));
    public static final Item ROTTEN_FLESH = item("rotten_flesh", new Properties().food(food(4, 0.8F, false)));

    // Potions: a drinkable one is consumable but not food.
    public static final Item POTION = item("potion", new Properties().stacksTo(1)
            .component(DataComponents.POTION_CONTENTS, PotionContents.EMPTY)
            .component(DataComponents.CONSUMABLE, new Consumable(Consumable.DEFAULT_CONSUME_SECONDS)));
    public static final Item SPLASH_POTION = item("splash_potion", new Properties().stacksTo(1)
            .component(DataComponents.POTION_CONTENTS, PotionContents.EMPTY));
    public static final Item LINGERING_POTION = item("lingering_potion", new Properties().stacksTo(1)
            .component(DataComponents.POTION_CONTENTS, PotionContents.EMPTY));

    // Thrown and used items.
    public static final Item ARROW = item("arrow", new Properties());
    public static final Item EGG = item("egg", new Properties().stacksTo(16));
    public static final Item SNOWBALL = item("snowball", new Properties().stacksTo(16));
    public static final Item ENDER_PEARL = item("ender_pearl", new Properties().stacksTo(16));
    public static final Item EXPERIENCE_BOTTLE = item("experience_bottle", new Properties());
    public static final Item END_CRYSTAL = item("end_crystal", new Properties());
    public static final Item FIREWORK_ROCKET = item("firework_rocket", new Properties());
    public static final Item NAME_TAG = item("name_tag", new Properties());
    public static final Item BONE_MEAL = item("bone_meal", new Properties());
    public static final Item FLINT = item("flint", new Properties());
    public static final Item TOTEM_OF_UNDYING = item("totem_of_undying", new Properties().stacksTo(1));

    // Tools and weapons.
    public static final Item BOW = register("bow", BowItem::new, new Properties().durability(384).useDuration(HELD_USE));
    /**
     * Held in use up to 72000 ticks in this stub; in the game a crossbow's use lasts its charge
     * time plus 3 ticks.
     */
    public static final Item CROSSBOW = item("crossbow", new Properties().durability(465).useDuration(HELD_USE));
    public static final Item TRIDENT = item("trident", new Properties().durability(250).useDuration(HELD_USE)
            .component(DataComponents.ATTRIBUTE_MODIFIERS, attackDamage(8)));
    public static final Item SHIELD = item("shield", new Properties().durability(336).useDuration(HELD_USE).equippable(EquipmentSlot.OFFHAND));
    public static final Item FISHING_ROD = item("fishing_rod", new Properties().durability(64));
    public static final Item FLINT_AND_STEEL = item("flint_and_steel", new Properties().durability(64));
    /**
     * Only the leaves rule here; the game's shears also mine cobweb, wool and some plants faster.
     */
    public static final Item SHEARS = item("shears", new Properties().durability(238)
            .component(DataComponents.TOOL, new Tool(List.of(new Tool.Rule(BlockTags.LEAVES, 15.0F)), 1.0F)));
    public static final Item MACE = register("mace", MaceItem::new, new Properties().durability(500)
            .component(DataComponents.ATTRIBUTE_MODIFIERS, attackDamage(5)));
    public static final Item DIAMOND_SWORD = item("diamond_sword", new Properties().durability(1561)
            .component(DataComponents.ATTRIBUTE_MODIFIERS, attackDamage(6)));
    public static final Item DIAMOND_AXE = item("diamond_axe", new Properties().durability(1561)
            .component(DataComponents.ATTRIBUTE_MODIFIERS, attackDamage(8))
            .component(DataComponents.TOOL, new Tool(List.of(new Tool.Rule(BlockTags.MINEABLE_WITH_AXE, 8.0F)), 1.0F)));
    public static final Item DIAMOND_PICKAXE = item("diamond_pickaxe", new Properties().durability(1561)
            .component(DataComponents.ATTRIBUTE_MODIFIERS, attackDamage(4))
            .component(DataComponents.TOOL, new Tool(List.of(new Tool.Rule(BlockTags.MINEABLE_WITH_PICKAXE, 8.0F)), 1.0F)));
    public static final Item DIAMOND_SHOVEL = item("diamond_shovel", new Properties().durability(1561)
            .component(DataComponents.ATTRIBUTE_MODIFIERS, attackDamage(4.5))
            .component(DataComponents.TOOL, new Tool(List.of(new Tool.Rule(BlockTags.MINEABLE_WITH_SHOVEL, 8.0F)), 1.0F)));
    public static final Item DIAMOND_HOE = item("diamond_hoe", new Properties().durability(1561)
            .component(DataComponents.TOOL, new Tool(List.of(new Tool.Rule(BlockTags.MINEABLE_WITH_HOE, 8.0F)), 1.0F)));
    /** A spear: jab (piercing) and charge (kinetic) attacks. */
    public static final Item IRON_SPEAR = item("iron_spear", new Properties().durability(250).useDuration(HELD_USE)
            .component(DataComponents.ATTRIBUTE_MODIFIERS, attackDamage(3))
            .component(DataComponents.PIERCING_WEAPON, new PiercingWeapon(true, false))
            .component(DataComponents.ATTACK_RANGE, new AttackRange(2.0F, 4.5F, 0.125F))
            .component(DataComponents.KINETIC_WEAPON, new KineticWeapon(10, 15,
                    Optional.of(new KineticWeapon.Condition(100, 14.0F)),
                    Optional.of(new KineticWeapon.Condition(200, 5.1F)),
                    Optional.of(new KineticWeapon.Condition(300, 4.6F)))));

    // Armour and elytra.
    public static final Item LEATHER_CHESTPLATE = armor("leather_chestplate", EquipmentSlot.CHEST, 80);
    public static final Item CHAINMAIL_CHESTPLATE = armor("chainmail_chestplate", EquipmentSlot.CHEST, 240);
    public static final Item GOLDEN_CHESTPLATE = armor("golden_chestplate", EquipmentSlot.CHEST, 112);
    public static final Item COPPER_CHESTPLATE = armor("copper_chestplate", EquipmentSlot.CHEST, 176);
    public static final Item IRON_CHESTPLATE = armor("iron_chestplate", EquipmentSlot.CHEST, 240);
    public static final Item DIAMOND_CHESTPLATE = armor("diamond_chestplate", EquipmentSlot.CHEST, 528);
    public static final Item NETHERITE_CHESTPLATE = armor("netherite_chestplate", EquipmentSlot.CHEST, 592);
    public static final Item DIAMOND_HELMET = armor("diamond_helmet", EquipmentSlot.HEAD, 363);
    public static final Item DIAMOND_BOOTS = armor("diamond_boots", EquipmentSlot.FEET, 429);
    public static final Item ELYTRA = armor("elytra", EquipmentSlot.CHEST, 432);

    private Items() {
    }

    private static Item register(String id, Function<Properties, Item> factory, Properties properties) {
        return factory.apply(properties.setId(id));
    }

    private static Item item(String id, Properties properties) {
        return register(id, Item::new, properties);
    }

    private static Item block(String id, Block block) {
        return register(id, p -> new BlockItem(block, p), new Properties());
    }

    /**
     * Gives durability and an equip slot only; the game's armour also carries armour and toughness
     * attribute modifiers.
     */
    private static Item armor(String id, EquipmentSlot slot, int durability) {
        return item(id, new Properties().durability(durability).equippable(slot));
    }

    private static FoodProperties food(int nutrition, float saturation, boolean canAlwaysEat) {
        return new FoodProperties(nutrition, saturation, canAlwaysEat);
    }

    /** Main-hand attack damage bonus on top of the wielder's base. */
    private static ItemAttributeModifiers attackDamage(double bonus) {
        // Only attack damage in this stub; the game's weapons and tools also carry an attack speed
        // modifier.
        return ItemAttributeModifiers.of(Attributes.ATTACK_DAMAGE, bonus, EquipmentSlot.MAINHAND);
    }
}
