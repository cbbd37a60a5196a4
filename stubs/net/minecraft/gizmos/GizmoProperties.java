// Stand-in for Minecraft's net.minecraft.gizmos.GizmoProperties (BravaNo test host): only the members the mod calls.
package net.minecraft.gizmos;

/** Per-gizmo drawing flags, set after submitting it. */
public interface GizmoProperties {
    /** Draw it through walls. */
    GizmoProperties setAlwaysOnTop();
}
