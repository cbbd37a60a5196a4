// Stand-in for Minecraft's net.minecraft.gizmos.TextGizmo (BravaNo test host): only the members the mod calls.
package net.minecraft.gizmos;

import net.minecraft.world.phys.Vec3;

/** A text label at a point in the world, facing the camera. */
public record TextGizmo(Vec3 pos, String text, Style style) implements Gizmo {

    public record Style(int color, boolean centered, float scale) {
        public static Style forColorAndCentered(int color) {
            return new Style(color, true, 1.0f);
        }

        public Style withScale(float scale) {
            return new Style(color, centered, scale);
        }
    }
}
