// Stand-in for Minecraft's net.minecraft.world.phys.shapes.VoxelShape (BravaNo test host): only the members the mod calls.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

/** A block's shape in block-local coordinates: one box, or nothing. */
public final class VoxelShape {
    private final AABB box;

    VoxelShape(AABB box) {
        this.box = box;
    }

    public boolean isEmpty() { return box == null; }

    /** The box around the shape; throws for an empty shape, as in the game. */
    public AABB bounds() {
        if (box == null) throw new UnsupportedOperationException("No bounds for empty shape.");
        return box;
    }
}
