// Stand-in for Minecraft's net.minecraft.world.item.BlockItem (BravaNo test host): only the members the mod calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;

/** An item that places a block when used on one; it is its block's item ({@link Block#asItem}). */
public class BlockItem extends Item {
    /** Each block's item, as the game's Item.BY_BLOCK: filled as Items makes its BlockItems. */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        // This stub maps the block here; the game fills BY_BLOCK during item registration.
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() {
        return block;
    }
}
