// Stand-in for Minecraft's net.minecraft.world.entity.projectile.hurtingprojectile.AbstractHurtingProjectile (BravaNo test host).
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A fireball-like projectile. Hit by an entity, it is deflected: it now flies along the attacker's look at
 * its former speed and belongs to the attacker.
 */
public abstract class AbstractHurtingProjectile extends Projectile {
    protected AbstractHurtingProjectile(Level level, float width, float height) {
        super(level, width, height);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        Entity attacker = source.getEntity();
        if (attacker == null || isRemoved()) return false;
        Vec3 look = attacker.getLookAngle();
        setDeltaMovement(look.scale(getDeltaMovement().length()));
        setOwner(attacker);
        return true;
    }
}
