// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource (BravaNo test host): only the members the mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/**
 * What hurt an entity: made with a type name (e.g. "player", "mob", "generic"), the entity that hit
 * directly (an arrow) and the one that caused it (the shooter); only the latter is kept. Each hit is a new object.
 */
public class DamageSource {
    private final Entity causingEntity;

    public DamageSource(String type, Entity directEntity, Entity causingEntity) {
        this.causingEntity = causingEntity;
    }

    public Entity getEntity() { return causingEntity; }
}
