// Stand-in for Minecraft's net.minecraft.world.entity.decoration.ItemFrame (BravaNo test host): only the members the mod calls.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** A frame on a wall holding one item. */
public class ItemFrame extends Entity {
    /**
     * This frame has no item slot, unlike the game's.
     */
    public ItemFrame(Level level) {
        super(level, 0.75F, 0.75F);
    }
}
