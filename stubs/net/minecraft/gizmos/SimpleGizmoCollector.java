// Stand-in for Minecraft's net.minecraft.gizmos.SimpleGizmoCollector (BravaNo test host): only the members the mod calls.
package net.minecraft.gizmos;

import java.util.ArrayList;
import java.util.List;

/** Keeps the gizmos added to it until drained. */
public class SimpleGizmoCollector implements GizmoCollector {
    private List<GizmoInstance> pending = new ArrayList<>();

    @Override
    public synchronized GizmoProperties add(Gizmo gizmo) {
        GizmoInstance instance = new GizmoInstance(gizmo);
        pending.add(instance);
        return instance;
    }

    /** Everything added since the last drain, in order; the collector is left empty. */
    public synchronized List<GizmoInstance> drainGizmos() {
        List<GizmoInstance> out = pending;
        pending = new ArrayList<>();
        return out;
    }

    /** A submitted gizmo with its properties. */
    public static final class GizmoInstance implements GizmoProperties {
        private final Gizmo gizmo;
        private boolean alwaysOnTop;

        public GizmoInstance(Gizmo gizmo) {
            this.gizmo = gizmo;
        }

        @Override
        public GizmoProperties setAlwaysOnTop() {
            alwaysOnTop = true;
            return this;
        }

        public Gizmo gizmo() {
            return gizmo;
        }

        public boolean isAlwaysOnTop() {
            return alwaysOnTop;
        }

        @Override
        public String toString() {
            return gizmo + (alwaysOnTop ? " (on top)" : "");
        }
    }
}
