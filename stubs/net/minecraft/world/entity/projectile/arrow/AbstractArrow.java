// Stand-in for Minecraft's net.minecraft.world.entity.projectile.arrow.AbstractArrow (BravaNo test host): only the members the mod calls.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public abstract class AbstractArrow extends Projectile {
    protected AbstractArrow(Level level) {
        super(level, 0.5F, 0.5F);
    }
}
