// Stand-in for Minecraft's net.minecraft.world.entity.projectile.Projectile (BravaNo test host): only the members the mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** Something thrown or shot, remembering who shot it. */
public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(Level level, float width, float height) {
        super(level, width, height);
    }

    public Entity getOwner() { return owner; }
    public void setOwner(Entity owner) { this.owner = owner; }

    /** In flight it moves by its velocity each tick (gravity, drag and hits left out). */
    @Override
    public void tick() {
        super.tick();
        setPos(position().add(getDeltaMovement()));
    }
}
