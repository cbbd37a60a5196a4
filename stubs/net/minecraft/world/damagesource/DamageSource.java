// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource (BravaNo test host): only the members the mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/**
 * What hurt an entity: a type name (e.g. "player", "mob", "generic"), the entity that hit directly (an
 * arrow) and the one that caused it (the shooter). Each hit is a new object.
 */
public class DamageSource {
    private final String type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(String type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    /** Damage with no entity behind it. */
    public DamageSource(String type) {
        this(type, null, null);
    }

    public String getMsgId() { return type; }
    public Entity getEntity() { return causingEntity; }
    public Entity getDirectEntity() { return directEntity; }
}
