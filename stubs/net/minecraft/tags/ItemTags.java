// Stand-in for Minecraft's net.minecraft.tags.ItemTags (BravaNo test host): only the members the mod calls.
package net.minecraft.tags;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/** Item tags with the members the game gives them (of the items this stand-in has). */
public final class ItemTags {
    /**
     * The game's tool tags hold every material's tool, not only the diamond one.
     */
    public static final TagKey<Item> SWORDS = TagKey.create("item", "swords", Items.DIAMOND_SWORD);
    public static final TagKey<Item> AXES = TagKey.create("item", "axes", Items.DIAMOND_AXE);
    public static final TagKey<Item> HOES = TagKey.create("item", "hoes", Items.DIAMOND_HOE);
    public static final TagKey<Item> SAPLINGS = TagKey.create("item", "saplings", Items.OAK_SAPLING);

    private ItemTags() { }
}
