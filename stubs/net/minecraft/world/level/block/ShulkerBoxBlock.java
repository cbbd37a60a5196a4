// Stand-in for Minecraft's net.minecraft.world.level.block.ShulkerBoxBlock (BravaNo test host): only the members the mod calls.
package net.minecraft.world.level.block;

public class ShulkerBoxBlock extends Block {
    public ShulkerBoxBlock(String id, Properties properties) {
        // Lacks the game's facing property.
        super(id, properties);
    }
}
