// Stand-in for Minecraft's net.minecraft.world.level.block.AnvilBlock (BravaNo test host): only the members the mod calls.
package net.minecraft.world.level.block;

public class AnvilBlock extends Block {
    public AnvilBlock(String id, Properties properties) {
        super(id, properties);
    }
}
