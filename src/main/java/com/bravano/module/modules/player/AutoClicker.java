package com.bravano.module.modules.player;

import com.bravano.compat.Compat;
import com.bravano.module.Category;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.NumberSetting;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Clicks the attack key automatically while it is held down. Attacks the entity
 * under the crosshair, or swings in the air when {@code OnlyEntities} is off.
 */
public class AutoClicker extends com.bravano.module.Module {

    private final NumberSetting cps = new NumberSetting("CPS", 10, 1, 20, 1);
    private final BooleanSetting onlyEntities = new BooleanSetting("OnlyEntities", true);

    private int ticks = 0;

    public AutoClicker() {
        super("AutoClicker", "Repeatedly clicks while you hold attack.", Category.PLAYER);
        addSettings(cps, onlyEntities);
    }

    @Override
    protected void onEnable() { ticks = 0; }
    @Override
    protected void onDisable() { ticks = 0; }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.gameMode == null) return;
        // Only click while a screen isn't open and the attack key is held.
        if (Compat.screen() != null || !mc.options.keyAttack.isDown()) {
            // Resetting makes the first click after the key is pressed again wait a full interval.
            ticks = 0;
            return;
        }

        // Ticks between clicks at 20 ticks per second, rounded: 10 CPS gives 2, 20 CPS gives 1,
        // and 7 CPS gives round(2.86)=3. The real rate can therefore differ from the setting (7
        // gives about 6.7).
        int interval = Math.max(1, (int) Math.round(20.0 / cps.get()));
        if (++ticks < interval) return;
        ticks = 0;

        // A spectator gets no click, but the counter has already been reset, so timing continues.
        if (mc.player.isSpectator()) return;

        HitResult hit = mc.hitResult;
        // An attack happens only on an entity hit. A swing alone follows only when OnlyEntities is
        // off.
        if (hit instanceof EntityHitResult entityHit && hit.getType() == HitResult.Type.ENTITY) {
            mc.gameMode.attack(mc.player, entityHit.getEntity());
            mc.player.swing(InteractionHand.MAIN_HAND);
        } else if (!onlyEntities.get()) {
            mc.player.swing(InteractionHand.MAIN_HAND);
        }
    }
}
