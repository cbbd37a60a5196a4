package com.bravano.module.modules.combat;

import com.bravano.module.Category;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.ModeSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.ColorUtil;
import com.bravano.util.RenderUtil;
import com.bravano.util.TargetUtil;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Wallhack for entities: a boxed outline, a crosshair tracer, and overlays of
 * each target's health, held item and worn armour, all drawn through walls via
 * {@link RenderUtil#entityEsp}.
 *
 * <p>The layers are independent toggles. Entities are filtered with
 * {@link TargetUtil#matches} and by distance to the player.
 */
public class EntityEsp extends com.bravano.module.Module {

    private final ModeSetting targets = new ModeSetting("Targets", "Both", "Mobs", "Players", "Both");
    private final NumberSetting range = new NumberSetting("Range", 64.0, 8.0, 128.0, 4.0);
    private final ModeSetting color = new ModeSetting("Color", "Red", ColorUtil.NAMES);
    private final BooleanSetting boxes = new BooleanSetting("Boxes", true);
    private final BooleanSetting tracers = new BooleanSetting("Tracers", true);
    private final BooleanSetting health = new BooleanSetting("Health", true);
    private final BooleanSetting heldItem = new BooleanSetting("HeldItem", true);
    private final BooleanSetting armor = new BooleanSetting("Armor", true);

    public EntityEsp() {
        super("EntityESP", "Boxes, tracers, health, held item and armour through walls.",
                Category.RENDER);
        addSettings(targets, range, color, boxes, tracers, health, heldItem, armor);
    }

    @Override
    public void onRender(float partialTick) {
        if (mc.level == null || mc.player == null) {
            return;
        }
        double rangeSq = range.get() * range.get();
        int argb = ColorUtil.argbByName(color.get());
        // The crosshair origin is the same for every entity this frame, so it is
        // computed once and handed to each draw call.
        Vec3 from = RenderUtil.crosshairOrigin();

        for (Entity entity : mc.level.entitiesForRendering()) {
            if (!TargetUtil.matches(entity, mc.player, targets.get())) {
                continue;
            }
            if (mc.player.distanceToSqr(entity) > rangeSq) {
                continue;
            }
            RenderUtil.entityEsp(entity, from, argb,
                    boxes.get(), tracers.get(), health.get(), heldItem.get(), armor.get());
        }
    }
}
