package com.bravano.module.modules.combat;

import com.bravano.module.Category;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.ModeSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.RenderUtil;
import com.bravano.util.RotationUtil;
import com.bravano.util.TargetUtil;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Aim-assist: picks the nearest target inside the configured range and field of view each tick,
 * then turns the view toward its interpolated hitbox center every frame, limited by Speed.
 */
public class AimAssist extends com.bravano.module.Module {
    private final ModeSetting targets = new ModeSetting("Targets", "Both", "Mobs", "Players", "Both");
    private final NumberSetting range = new NumberSetting("Range", 5.0, 2.0, 12.0, 0.5);
    private final NumberSetting fov = new NumberSetting("FOV", 90.0, 10.0, 180.0, 5.0);
    private final NumberSetting speed = new NumberSetting("Speed", 25.0, 1.0, 180.0, 1.0);
    private final BooleanSetting adjustPitch = new BooleanSetting("Pitch", true);

    private LivingEntity target;

    public AimAssist() {
        super("AimAssist", "Eases your aim onto the nearest target.", Category.COMBAT);
        addSettings(targets, range, fov, speed, adjustPitch);
    }

    @Override
    protected void onDisable() {
        target = null;
    }

    @Override
    public void onTick() {
        if (mc.player == null) return;
        target = TargetUtil.nearestInFov(range.get(), fov.get(), targets.get());
    }

    @Override
    public void onRender(float partialTick) {
        if (target == null || !target.isAlive() || target.isRemoved()) return;

        Vec3 eyes = mc.player.getEyePosition(partialTick);
        float[] wanted = RotationUtil.getRotationsTo(eyes, RenderUtil.lerpBox(target).getCenter());
        RotationUtil.frameTurn(mc.player, wanted[0], wanted[1], (float) speed.get(), adjustPitch.get());
    }
}
