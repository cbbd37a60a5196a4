package com.bravano.module.modules.render;

import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.ModeSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.ColorUtil;
import com.bravano.util.RenderUtil;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Draws boxes around invisible players and mobs, optionally with their name above the box.
 */
public class SeeInvisible extends Module {

    /** World-Y offset of the label above an entity's box top. */
    private static final double LABEL_OFFSET = 0.4;

    private final NumberSetting range = new NumberSetting("Range", 64.0, 8.0, 128.0, 8.0);
    private final ModeSetting color = new ModeSetting("Color", "Pink", ColorUtil.NAMES);
    private final BooleanSetting players = new BooleanSetting("Players", true);
    private final BooleanSetting mobs = new BooleanSetting("Mobs", true);
    private final BooleanSetting showName = new BooleanSetting("ShowName", true);

    public SeeInvisible() {
        super("SeeInvisible", "Draws boxes around invisible players and mobs.", Category.RENDER);
        addSettings(range, color, players, mobs, showName);
    }

    @Override
    public void onRender(float partialTick) {
        if (mc.player == null || mc.level == null) return;
        int argb = ColorUtil.argbByName(color.get());
        // Squared distances avoid a square root per entity; the default range of 64 gives 4096.
        double maxSq = range.get() * range.get();

        for (Entity e : mc.level.entitiesForRendering()) {
            // The local player and dead entities are never boxed.
            if (e == mc.player || !e.isAlive()) continue;
            if (!e.isInvisible()) continue;
            // Only players and mobs can pass; every other invisible entity is skipped.
            if (!wanted(e)) continue;
            if (mc.player.distanceToSqr(e) > maxSq) continue;

            AABB box = RenderUtil.lerpBox(e);
            RenderUtil.box(box, argb);

            if (showName.get()) {
                Vec3 center = box.getCenter();
                // The label is centred over the box horizontally and sits LABEL_OFFSET above its
                // top.
                Vec3 labelPos = new Vec3(center.x, box.maxY + LABEL_OFFSET, center.z);
                RenderUtil.text(e.getName().getString(), labelPos, argb, 0.5f);
            }
        }
    }

    /**
     * Each category is gated by its own toggle; anything that is neither a Player nor a Mob
     * returns false.
     */
    private boolean wanted(Entity e) {
        if (e instanceof Player) return players.get();
        if (e instanceof Mob)    return mobs.get();
        return false;
    }
}
