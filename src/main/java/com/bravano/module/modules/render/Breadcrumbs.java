/*
 * Each tick, records the player's position when it is more than 0.3 blocks from the last stored
 * point, and drops the oldest points once there are more than Length. Each render frame draws a
 * line segment between each pair of consecutive points, plus one last segment to the player's
 * interpolated position. onTick is the only writer of `points` and onRender only reads it. Both
 * enable and disable clear the trail.
 */
package com.bravano.module.modules.render;

import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.ModeSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.ColorUtil;
import com.bravano.util.RenderUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.Vec3;

/**
 * Leaves a visible in-world trail along the path you walk, drawn in real 3D via
 * {@link RenderUtil#tracer}. Cheap: only records a point when you've moved a
 * meaningful distance, and keeps a bounded number of points.
 */
public class Breadcrumbs extends Module {

    /**
     * A squared distance, so 0.09 means 0.3 blocks. Standing still or small jitter adds no points.
     */
    private static final double MIN_STEP_SQ = 0.09; // skip micro-movements

    private final NumberSetting length =
            new NumberSetting("Length", 200, 20, 1000, 20); // number of trail points kept
    private final ModeSetting color = new ModeSetting("Color", "Pink", ColorUtil.NAMES);

    private final List<Vec3> points = new ArrayList<>();

    public Breadcrumbs() {
        super("Breadcrumbs", "Leaves a visible trail along the path you walked.", Category.RENDER);
        addSettings(length, color);
    }

    @Override
    protected void onEnable() {
        points.clear();
    }

    @Override
    protected void onDisable() {
        points.clear();
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null) return;

        Vec3 now = mc.player.position();
        // The first point is always added. After that, a point is added only when the player has
        // moved past the threshold from the newest stored point.
        if (points.isEmpty() || points.get(points.size() - 1).distanceToSqr(now) > MIN_STEP_SQ) {
            points.add(now);
        }
        // At least two points are always kept. If Length is lowered, the excess is trimmed
        // oldest-first on the next tick, and each remove(0) shifts every remaining element of the
        // ArrayList.
        int max = Math.max(2, length.getInt());
        while (points.size() > max) points.remove(0);
    }

    @Override
    public void onRender(float partialTick) {
        if (points.isEmpty()) return;
        int argb = ColorUtil.argbByName(color.get());

        // Segments between consecutive stored points.
        for (int i = 1; i < points.size(); i++) {
            RenderUtil.tracer(points.get(i - 1), points.get(i), argb);
        }
        // Close the trail to the player's interpolated feet for a smooth tip.
        RenderUtil.tracer(points.get(points.size() - 1), RenderUtil.lerpPos(mc.player), argb);
    }
}
