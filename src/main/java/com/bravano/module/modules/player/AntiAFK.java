/*
 * Counts ticks while enabled and, each time a full period passes, makes the player hop if on the
 * ground, turn by 90 degrees, and/or swing the main hand, according to the toggles.
 */
package com.bravano.module.modules.player;

import com.bravano.module.Category;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.NumberSetting;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps an AFK player from being kicked: every {@code Interval} seconds it hops,
 * spins, or swings your arm (whichever toggles are on).
 */
public class AntiAFK extends com.bravano.module.Module {

    /**
     * Upward velocity written directly into the player's motion; the horizontal components are
     * kept.
     */
    private static final double JUMP_VELOCITY = 0.42;

    private final NumberSetting interval = new NumberSetting("Interval", 15, 2, 120, 1);
    private final BooleanSetting jump = new BooleanSetting("Jump", true);
    private final BooleanSetting spin = new BooleanSetting("Spin", true);
    private final BooleanSetting swing = new BooleanSetting("Swing", false);

    private int ticks = 0;

    public AntiAFK() {
        super("AntiAFK", "Jumps, turns or swings every few seconds so you aren't kicked for idling.", Category.PLAYER);
        addSettings(interval, jump, spin, swing);
    }

    @Override protected void onEnable() { ticks = 0; }
    @Override protected void onDisable() { ticks = 0; }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null) return;
        // Seconds times 20 ticks: 15 gives 300, so the actions fire on every 300th tick and the
        // counter then starts again from 0.
        int period = Math.max(1, interval.getInt() * 20);
        if (++ticks < period) return;
        ticks = 0;

        if (jump.get() && mc.player.onGround()) {
            Vec3 v = mc.player.getDeltaMovement();
            mc.player.setDeltaMovement(v.x, JUMP_VELOCITY, v.z);
        }
        // Each trigger adds 90 degrees, so four triggers bring the player back to the original
        // heading.
        if (spin.get()) mc.player.setYRot(mc.player.getYRot() + 90f);
        if (swing.get()) mc.player.swing(InteractionHand.MAIN_HAND);
    }
}
