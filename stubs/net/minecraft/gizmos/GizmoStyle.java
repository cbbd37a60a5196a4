// Stand-in for Minecraft's net.minecraft.gizmos.GizmoStyle (BravaNo test host): only the members the mod calls.
package net.minecraft.gizmos;

/** Outline and/or fill of a shape; colours are ARGB, a missing part is 0 with width 0. */
public record GizmoStyle(int stroke, float strokeWidth, int fill, boolean hasStroke, boolean hasFill) {
    public static GizmoStyle stroke(int color, float width) {
        return new GizmoStyle(color, width, 0, true, false);
    }

    public static GizmoStyle fill(int color) {
        return new GizmoStyle(0, 0f, color, false, true);
    }

    public static GizmoStyle strokeAndFill(int stroke, float width, int fill) {
        return new GizmoStyle(stroke, width, fill, true, true);
    }
}
