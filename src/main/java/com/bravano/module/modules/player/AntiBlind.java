/*
 * Each tick, removes blindness, darkness and nausea from the local player, each effect only when
 * its toggle is on.
 */
package com.bravano.module.modules.player;

import com.bravano.module.Category;
import com.bravano.setting.BooleanSetting;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;

/**
 * Strips the blindness / darkness / nausea effects from the local player so they
 * never get on screen.
 */
public class AntiBlind extends com.bravano.module.Module {

    private final BooleanSetting blindness = new BooleanSetting("Blindness", true);
    private final BooleanSetting darkness = new BooleanSetting("Darkness", true);
    private final BooleanSetting nausea = new BooleanSetting("Nausea", true);

    public AntiBlind() {
        super("AntiBlind", "Removes blindness, darkness and nausea from your screen.", Category.PLAYER);
        addSettings(blindness, darkness, nausea);
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null) return;
        if (blindness.get()) strip(MobEffects.BLINDNESS);
        if (darkness.get()) strip(MobEffects.DARKNESS);
        if (nausea.get()) strip(MobEffects.NAUSEA);
    }

    /**
     * Removes the effect only when the player has it, so ticks without the effect change nothing.
     */
    private void strip(Holder<MobEffect> effect) {
        if (mc.player.hasEffect(effect)) mc.player.removeEffect(effect);
    }
}
