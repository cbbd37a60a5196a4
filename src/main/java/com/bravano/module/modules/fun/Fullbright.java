package com.bravano.module.modules.fun;

import com.bravano.module.Category;

/**
 * Full brightness through the vanilla gamma option. The prior value is snapshotted so
 * disabling the module gives the player's own setting back.
 */
public class Fullbright extends com.bravano.module.Module {
    /** The top of the brightness option's range ("Bright"), the highest value the game accepts. */
    private static final double FULL = 1.0;

    /** The gamma before we raised it; null while inactive. */
    private Double previousGamma = null;

    public Fullbright() {
        super("Fullbright", "See everything at full brightness.", Category.RENDER);
    }

    @Override
    protected void onEnable() {
        if (mc.options == null) return;
        // Snapshots only when none is held, so a repeated enable does not overwrite the user's
        // value with FULL.
        if (previousGamma == null) previousGamma = mc.options.gamma().get();
        mc.options.gamma().set(FULL);
    }

    @Override
    protected void onDisable() {
        if (mc.options != null && previousGamma != null) {
            mc.options.gamma().set(previousGamma);
        }
        // Cleared even without options, so the next enable takes a fresh snapshot.
        previousGamma = null;
    }

    @Override
    public void onTick() {
        if (mc.options == null) return;
        // Keep the option at full while on. A value the user just set becomes the restore value.
        if (mc.options.gamma().get() != FULL) {
            previousGamma = mc.options.gamma().get();
            mc.options.gamma().set(FULL);
        }
    }
}
