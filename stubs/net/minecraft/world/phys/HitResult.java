// Stand-in for Minecraft's net.minecraft.world.phys.HitResult (BravaNo test host): only the members the mod calls.
package net.minecraft.world.phys;

/** What the crosshair (or a ray) hit: a block, an entity, or nothing. */
public abstract class HitResult {
    public abstract Type getType();

    public enum Type {
        MISS,
        BLOCK,
        ENTITY
    }
}
