// Stand-in for Minecraft's net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball (BravaNo test host): a ghast's fireball.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.world.level.Level;

public class LargeFireball extends AbstractHurtingProjectile {
    public LargeFireball(Level level) {
        super(level, 1.0F, 1.0F);
    }
}
