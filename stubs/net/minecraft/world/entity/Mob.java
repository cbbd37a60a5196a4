// Stand-in for Minecraft's net.minecraft.world.entity.Mob (BravaNo test host): only the members the mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** A living entity of the world (not a player); it can be leashed. No AI. */
public abstract class Mob extends LivingEntity {
    private Entity leashHolder;

    protected Mob(Level level, float width, float height) {
        super(level, width, height);
    }

    public boolean isLeashed() { return leashHolder != null; }
    public Entity getLeashHolder() { return leashHolder; }
    public void setLeashedTo(Entity holder) { this.leashHolder = holder; }
    public void dropLeash() { this.leashHolder = null; }
}
