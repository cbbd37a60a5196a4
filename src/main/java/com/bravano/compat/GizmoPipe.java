package com.bravano.compat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.gizmos.SimpleGizmoCollector;

/**
 * Gizmo plumbing: a tick collector and a frame collector.
 *
 * <p>{@link #scope}/{@link #endTick} collect tick submissions and latch them;
 * {@link #clear} throws everything away. {@link #frameScope} captures submissions
 * during a frame; {@link #endFrame} drains it plus the latched tick gizmos into
 * {@code addMainThreadGizmos}.
 */
public final class GizmoPipe {

    private static final SimpleGizmoCollector TICK_COLLECTOR = new SimpleGizmoCollector();
    private static final SimpleGizmoCollector FRAME_COLLECTOR = new SimpleGizmoCollector();
    /**
     * Replaced wholesale by endTick and clear; endFrame reads it but never resets it, so the
     * latched tick gizmos are resubmitted every frame until the next tick.
     */
    private static List<SimpleGizmoCollector.GizmoInstance> latestTick = List.of();

    private GizmoPipe() {}

    /** The collector every tick pass scopes into. */
    public static Gizmos.TemporaryCollection scope() {
        return Gizmos.withCollector(TICK_COLLECTOR);
    }

    /** Latch this tick's gizmos; call once after the pass inside {@link #scope} has returned. */
    public static void endTick() {
        latestTick = TICK_COLLECTOR.drainGizmos();
    }

    /**
     * Throw the latched gizmos and anything pending in both collectors away.
     */
    public static void clear() {
        // Draining both collectors drops submissions that were never latched or submitted.
        TICK_COLLECTOR.drainGizmos();
        FRAME_COLLECTOR.drainGizmos();
        latestTick = List.of();
    }

    /** Collector for per-frame submissions. */
    public static Gizmos.TemporaryCollection frameScope() {
        return Gizmos.withCollector(FRAME_COLLECTOR);
    }

    /**
     * Submit this frame's gizmos together with the latched tick gizmos through
     * {@code LevelRenderer#addMainThreadGizmos}.
     */
    public static void endFrame() {
        // Drained before the level check, so frame submissions never carry over into a later
        // frame.
        List<SimpleGizmoCollector.GizmoInstance> frame = FRAME_COLLECTOR.drainGizmos();
        Minecraft mc = Minecraft.getInstance();
        // nothing to draw into without a level renderer and level
        if (mc.levelRenderer == null || mc.level == null) return;

        // With no frame gizmos, the latched list is passed directly and the copy is skipped.
        if (frame.isEmpty()) {
            if (!latestTick.isEmpty()) {
                mc.levelRenderer.addMainThreadGizmos(latestTick);
            }
            return;
        }

        // Sized exactly; tick gizmos go first, then this frame's.
        List<SimpleGizmoCollector.GizmoInstance> all =
                new ArrayList<>(latestTick.size() + frame.size());
        all.addAll(latestTick);
        all.addAll(frame);
        mc.levelRenderer.addMainThreadGizmos(all);
    }
}
