// Stand-in for Minecraft's net.minecraft.world.entity.animal.equine.AbstractHorse (BravaNo test host): only the members the mod calls.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

/** A rideable horse-like animal. */
public abstract class AbstractHorse extends Animal {
    protected AbstractHorse(Level level, float width, float height) {
        super(level, width, height);
    }
}
