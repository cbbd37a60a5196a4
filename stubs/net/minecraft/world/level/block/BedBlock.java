// Stand-in for Minecraft's net.minecraft.world.level.block.BedBlock (BravaNo test host): only the members the mod calls.
package net.minecraft.world.level.block;

public class BedBlock extends Block {
    public BedBlock(String id, Properties properties) {
        super(id, properties);
    }
}
