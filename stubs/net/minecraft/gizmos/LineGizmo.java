// Stand-in for Minecraft's net.minecraft.gizmos.LineGizmo (BravaNo test host): only the members the mod calls.
package net.minecraft.gizmos;

import net.minecraft.world.phys.Vec3;

public record LineGizmo(Vec3 start, Vec3 end, int color, float width) implements Gizmo {
}
