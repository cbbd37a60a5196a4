// Stand-in for Minecraft's net.minecraft.gizmos.CuboidGizmo (BravaNo test host): only the members the mod calls.
package net.minecraft.gizmos;

import net.minecraft.world.phys.AABB;

public record CuboidGizmo(AABB box, GizmoStyle style) implements Gizmo {
}
