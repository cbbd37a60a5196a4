package com.bravano.module.modules.fun;

import com.bravano.module.Category;
import com.bravano.setting.ModeSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.MovementUtil;

import net.minecraft.world.phys.Vec3;

/** Free flight. Motion mode drives velocity directly; Creative mode turns on the
 *  creative flight abilities. */
public class Fly extends com.bravano.module.Module {
    private final ModeSetting mode = new ModeSetting("Mode", "Motion", "Motion", "Creative");
    private final NumberSetting speed = new NumberSetting("Speed", 0.6, 0.1, 3.0, 0.1);
    /**
     * Saved on enable so that onDisable can put the abilities back.
     */
    private boolean savedMayFly = false, savedFlying = false;
    private float savedFlyingSpeed = 0.05f;

    public Fly() {
        super("Fly", "Fly around freely.", Category.MOVEMENT);
        addSettings(mode, speed);
    }

    @Override
    protected void onEnable() {
        if (mc.player == null) return;
        savedMayFly = mc.player.getAbilities().mayfly;
        savedFlying = mc.player.getAbilities().flying;
        savedFlyingSpeed = mc.player.getAbilities().getFlyingSpeed();
    }

    @Override
    protected void onDisable() {
        if (mc.player == null) return;
        mc.player.setNoGravity(false);
        mc.player.getAbilities().mayfly = savedMayFly;
        // Flying is restored only if flight was allowed, so the player is never left flying
        // without mayfly.
        mc.player.getAbilities().flying = savedFlying && savedMayFly;
        mc.player.getAbilities().setFlyingSpeed(savedFlyingSpeed);
        mc.player.onUpdateAbilities();
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.options == null) return;

        if (mode.is("Creative")) {
            // Clears no-gravity in case Motion mode set it earlier in the session.
            mc.player.setNoGravity(false);
            mc.player.getAbilities().mayfly = true;
            mc.player.getAbilities().flying = true;
            // The setting is scaled by 0.05; the default 0.6 gives a flying speed of 0.03.
            mc.player.getAbilities().setFlyingSpeed((float) speed.get() * 0.05f);
            mc.player.onUpdateAbilities();
            mc.player.fallDistance = 0;
            return;
        }

        // Without gravity, the vertical speed set below holds between ticks.
        mc.player.setNoGravity(true);

        Vec3 dir = MovementUtil.inputDirection(mc.player);
        double s = speed.get();
        // Holding jump and sneak together cancels out to 0, as does holding neither, which gives a
        // hover.
        double y = 0;
        if (mc.options.keyJump.isDown()) y += s;
        if (mc.options.keyShift.isDown()) y -= s;

        // Speed is in blocks per tick, so 0.6 means 12 blocks per second.
        mc.player.setDeltaMovement(dir.x * s, y, dir.z * s);
        mc.player.fallDistance = 0;
    }
}
