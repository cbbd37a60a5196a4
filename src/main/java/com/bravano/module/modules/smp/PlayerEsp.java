package com.bravano.module.modules.smp;

import com.bravano.module.Category;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.ModeSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.ColorUtil;
import com.bravano.util.RenderUtil;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class PlayerEsp extends com.bravano.module.Module {

    private final NumberSetting range = new NumberSetting("Range", 128, 8, 256, 8);
    private final ModeSetting color   = new ModeSetting("Color", "Cyan", ColorUtil.NAMES);
    private final BooleanSetting boxes     = new BooleanSetting("Boxes", true);
    private final BooleanSetting tracers   = new BooleanSetting("Tracers", true);
    private final BooleanSetting health    = new BooleanSetting("Health", true);
    private final BooleanSetting heldItem  = new BooleanSetting("HeldItem", true);
    private final BooleanSetting armor     = new BooleanSetting("Armor", true);

    public PlayerEsp() {
        super("PlayerESP", "Boxes, tracers, health, held item and armour for players.",
                Category.RENDER);
        addSettings(range, color, boxes, tracers, health, heldItem, armor);
    }

    @Override
    public void onRender(float partialTick) {
        if (mc.level == null || mc.player == null) return;

        double rangeSq = range.get() * range.get();
        int argb = ColorUtil.argbByName(color.get());
        Vec3 from = RenderUtil.crosshairOrigin();

        for (Entity e : mc.level.entitiesForRendering()) {
            if (!(e instanceof Player) || e == mc.player || !e.isAlive()) continue;
            if (mc.player.distanceToSqr(e) > rangeSq) continue;
            RenderUtil.entityEsp(e, from, argb, boxes.get(), tracers.get(),
                    health.get(), heldItem.get(), armor.get());
        }
    }
}
