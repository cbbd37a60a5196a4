// Stand-in for Minecraft's net.minecraft.world.level.block.SaplingBlock (BravaNo test host): only the members the mod calls.
package net.minecraft.world.level.block;

public class SaplingBlock extends Block {
    public SaplingBlock(String id, Properties properties) {
        // Lacks the game's stage property.
        super(id, properties);
    }
}
