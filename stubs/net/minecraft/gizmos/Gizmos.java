// Stand-in for Minecraft's net.minecraft.gizmos.Gizmos (BravaNo test host): only the members the mod calls.
package net.minecraft.gizmos;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Submits gizmos to the collector in scope ({@link #withCollector}); with none in scope they are
 * dropped.
 */
public final class Gizmos {
    private static final ThreadLocal<GizmoCollector> CURRENT = new ThreadLocal<>();

    private Gizmos() {
    }

    /** Makes the collector current until the returned collection is closed, which restores the previous one. */
    public static TemporaryCollection withCollector(GizmoCollector collector) {
        TemporaryCollection scope = new TemporaryCollection(CURRENT.get());
        CURRENT.set(collector);
        return scope;
    }

    public static GizmoProperties cuboid(AABB box, GizmoStyle style) {
        return submit(new CuboidGizmo(box, style));
    }

    public static GizmoProperties line(Vec3 start, Vec3 end, int color, float width) {
        return submit(new LineGizmo(start, end, color, width));
    }

    public static GizmoProperties billboardText(String text, Vec3 pos, TextGizmo.Style style) {
        return submit(new TextGizmo(pos, text, style));
    }

    private static GizmoProperties submit(Gizmo gizmo) {
        GizmoCollector collector = CURRENT.get();
        if (collector == null) {
            return new SimpleGizmoCollector.GizmoInstance(gizmo); // nowhere to go: dropped
        }
        return collector.add(gizmo);
    }

    public static final class TemporaryCollection implements AutoCloseable {
        private final GizmoCollector previous;

        private TemporaryCollection(GizmoCollector previous) {
            this.previous = previous;
        }

        @Override
        public void close() {
            CURRENT.set(previous);
        }
    }
}
