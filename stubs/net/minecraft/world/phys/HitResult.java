// Stand-in for Minecraft's net.minecraft.world.phys.HitResult (BravaNo test host): only the members the mod calls.
package net.minecraft.world.phys;

/** What the crosshair (or a ray) hit: a block, an entity, or nothing. */
public abstract class HitResult {
    private final Vec3 location;

    protected HitResult(Vec3 location) {
        this.location = location;
    }

    /** The point hit (for a miss, where the ray ended). */
    public Vec3 getLocation() {
        return location;
    }

    public abstract Type getType();

    public enum Type {
        MISS,
        BLOCK,
        ENTITY
    }
}
