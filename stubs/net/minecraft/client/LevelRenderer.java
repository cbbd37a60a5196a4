// Stand-in for Minecraft's net.minecraft.client.LevelRenderer (BravaNo test host): only the members the mod calls.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.gizmos.SimpleGizmoCollector;

/** Keeps the gizmos submitted for the current frame (nothing is drawn), so one can read what a module drew. */
public class LevelRenderer {
    private final List<SimpleGizmoCollector.GizmoInstance> gizmos = new ArrayList<>();

    public void addMainThreadGizmos(List<SimpleGizmoCollector.GizmoInstance> submitted) {
        gizmos.addAll(submitted);
    }

    /** The gizmos submitted during the last frame rendered. */
    public List<SimpleGizmoCollector.GizmoInstance> gizmos() {
        return List.copyOf(gizmos);
    }

    /** Called at the start of each frame: the previous frame's gizmos are gone. */
    public void beginFrame() {
        gizmos.clear();
    }
}
