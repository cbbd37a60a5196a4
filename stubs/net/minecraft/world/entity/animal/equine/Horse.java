// Stand-in for Minecraft's net.minecraft.world.entity.animal.equine.Horse (BravaNo test host): a horse for scenes.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.world.level.Level;

public class Horse extends AbstractHorse {
    public Horse(Level level) {
        super(level, 1.3964844F, 1.6F);
        eyeHeight = 1.52F;
    }
}
