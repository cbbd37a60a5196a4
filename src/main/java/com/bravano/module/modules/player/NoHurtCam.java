package com.bravano.module.modules.player;

import com.bravano.module.Category;
import com.bravano.module.Module;

/**
 * Removes the camera tilt you get when you take damage.
 *
 * <p>We zero the vanilla "Damage Tilt Strength" option and snapshot the prior value so
 * disabling the module restores the player's original setting.</p>
 */
public class NoHurtCam extends Module {

    /** The vanilla damage-tilt strength prior to us zeroing it; null while inactive. */
    private Double previousTilt = null;

    public NoHurtCam() {
        super("NoHurtCam", "Removes the screen tilt when you take damage.", Category.PLAYER);
    }

    @Override
    protected void onEnable() {
        if (mc.options == null) {
            return;
        }
        // Snapshots only when none is held, so a repeated enable does not overwrite the user's
        // value with 0.
        if (previousTilt == null) {
            previousTilt = mc.options.damageTiltStrength().get();
        }
        mc.options.damageTiltStrength().set(0.0);
    }

    @Override
    protected void onDisable() {
        if (mc.options != null && previousTilt != null) {
            mc.options.damageTiltStrength().set(previousTilt);
        }
        // Cleared even without options, so the next enable takes a fresh snapshot.
        previousTilt = null;
    }

    @Override
    public void onTick() {
        if (mc.options == null) {
            return;
        }
        // Keep the option zeroed while armed. Capture any value the user just set so it
        // becomes the restore value on disable.
        if (mc.options.damageTiltStrength().get() != 0.0) {
            previousTilt = mc.options.damageTiltStrength().get();
            mc.options.damageTiltStrength().set(0.0);
        }
    }
}
