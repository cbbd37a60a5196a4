// Stand-in for Minecraft's net.minecraft.gizmos.GizmoCollector (BravaNo test host): only the members the mod calls.
package net.minecraft.gizmos;

/** Where submitted gizmos go. */
public interface GizmoCollector {
    GizmoProperties add(Gizmo gizmo);
}
