// Stand-in for Minecraft's net.minecraft.gizmos.Gizmo (BravaNo test host): only the members the mod calls.
package net.minecraft.gizmos;

/** A debug shape submitted for one frame: a {@link CuboidGizmo}, {@link LineGizmo} or {@link TextGizmo}. */
public interface Gizmo {
}
