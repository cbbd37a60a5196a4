/*
 * Holds the local player's yaw on a 45- or 90-degree grid and, when LockPitch is on, holds pitch
 * at the Pitch value. The same snap is applied on every tick and again on every HUD render, so a
 * turn made between ticks is pulled back onto the grid.
 */
package com.bravano.module.modules.player;

import com.bravano.compat.Gfx;
import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.ModeSetting;
import com.bravano.setting.NumberSetting;

public class RotationLock extends Module {

    private final ModeSetting snap = new ModeSetting("Snap", "45", "45", "90");
    private final BooleanSetting lockPitch = new BooleanSetting("LockPitch", false);
    private final NumberSetting pitch = new NumberSetting("Pitch", 0, -90, 90, 5);

    public RotationLock() {
        super("RotationLock", "Snaps your yaw to 45/90 degree angles (optionally locks pitch).", Category.PLAYER);
        addSettings(snap, lockPitch, pitch);
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null) return;
        apply();
    }

    @Override
    public void onHudRender(Gfx g) {
        if (mc.player == null || mc.level == null) return;
        apply();
    }

    private void apply() {
        float step = snap.is("90") ? 90F : 45F;
        float yaw = mc.player.getYRot();
        // Rounds to the nearest multiple of step without normalising yaw, so 100 with step 45
        // becomes 90, 22.5 becomes 45 and 370 becomes 360.
        float locked = Math.round(yaw / step) * step;
        // Writes only when the value changes, which leaves an already aligned rotation untouched.
        if (locked != yaw) {
            mc.player.setYRot(locked);
        }
        if (lockPitch.get()) {
            float target = (float) pitch.get();
            if (mc.player.getXRot() != target) {
                mc.player.setXRot(target);
            }
        }
    }
}
