// Stand-in for Minecraft's net.minecraft.world.entity.projectile.arrow.Arrow (BravaNo test host): an arrow for scenes.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.level.Level;

public class Arrow extends AbstractArrow {
    public Arrow(Level level) {
        super(level);
    }
}
