package com.bravano.module.modules.world;

import com.bravano.compat.Compat;
import com.bravano.module.Category;
import com.bravano.setting.NumberSetting;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;

/**
 * Only acts when a name tag is already in the main hand; it never switches hotbar slots.
 */
public class AutoNametag extends com.bravano.module.Module {
    private final NumberSetting range = new NumberSetting("Range", 4.0, 2.0, 6.0, 0.5);
    private final NumberSetting delay = new NumberSetting("Delay", 10.0, 0.0, 40.0, 1.0);

    private int cooldown = 0;

    public AutoNametag() {
        super("AutoNametag", "Uses a held name tag on the nearest nearby mob.", Category.WORLD);
        addSettings(range, delay);
    }

    @Override
    protected void onEnable() {
        cooldown = 0;
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.gameMode == null) return;
        // The countdown runs only after an interaction. With Delay 0 the module can act on every
        // tick a tag is held.
        if (cooldown > 0) {
            cooldown--;
            return;
        }
        if (!mc.player.getMainHandItem().is(Items.NAME_TAG)) return;

        double max = range.get();
        double maxSq = max * max;
        LivingEntity best = null;
        double bestSq = Double.MAX_VALUE;

        for (Entity e : mc.level.entitiesForRendering()) {
            if (!(e instanceof LivingEntity living)) continue;
            // Players are never targeted, including the local player, who also appears in this
            // list.
            if (living instanceof Player) continue;
            if (!living.isAlive() || living.isRemoved()) continue;
            // A mob that already has a name is left alone, so the tags go to the unnamed ones.
            if (living.hasCustomName()) continue;
            double distSq = mc.player.distanceToSqr(living);
            // Uses squared distances to avoid a square root: Range 4 gives maxSq 16. Because of
            // the ">=", the first entity found wins a tie.
            if (distSq > maxSq || distSq >= bestSq) continue;
            best = living;
            bestSq = distSq;
        }
        if (best == null) return;

        Compat.interact(mc.player, best, InteractionHand.MAIN_HAND);
        mc.player.swing(InteractionHand.MAIN_HAND);
        // The cooldown starts even if the server ignores the interaction.
        cooldown = delay.getInt();
    }
}
