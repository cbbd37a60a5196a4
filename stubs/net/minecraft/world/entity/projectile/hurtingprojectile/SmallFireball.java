// Stand-in for Minecraft's net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball (BravaNo test host): a blaze's fireball.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

/** A blaze's fireball; unlike the large one it cannot be hit back. */
public class SmallFireball extends AbstractHurtingProjectile {
    public SmallFireball(Level level) {
        super(level, 0.3125F, 0.3125F);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        return false;
    }
}
