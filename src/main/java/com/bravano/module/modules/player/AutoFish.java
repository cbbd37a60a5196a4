package com.bravano.module.modules.player;

import com.bravano.module.Category;
import com.bravano.setting.NumberSetting;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Catches fish automatically: while this is on, hold a fishing rod and the module
 * watches your own bobber for a bite (a sudden downward jerk), reels it in and casts
 * again. Needs the rod in the main hand; it does nothing without one.
 */
public class AutoFish extends com.bravano.module.Module {

    // A biting bobber is pulled under the water, so its vertical velocity snaps sharply
    // negative. That drop is the bite signal.
    private static final double BITE_MOTION = -0.1;
    // Minimum ticks to wait after casting before checking the bobber again.
    private static final int SETTLE_TICKS = 25;

    private final NumberSetting delay = new NumberSetting("Delay", 10, 0, 40, 1);

    private int cooldown = 0;

    public AutoFish() {
        super("AutoFish", "Reels in on a bite and recasts the fishing rod.", Category.PLAYER);
        addSettings(delay);
    }

    @Override
    protected void onEnable() {
        cooldown = 0;
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.gameMode == null) return;
        ItemStack held = mc.player.getMainHandItem();
        if (held.isEmpty() || held.getItem() != Items.FISHING_ROD) return;

        // The cooldown only counts down while a rod is in the main hand; it pauses otherwise.
        if (cooldown > 0) {
            cooldown--;
            return;
        }

        FishingHook hook = findHook();
        if (hook == null) {
            // No line out — cast it.
            mc.gameMode.useItem(mc.player, InteractionHand.MAIN_HAND);
            mc.player.swing(InteractionHand.MAIN_HAND);
            // At least SETTLE_TICKS, so the bobber's flight right after the cast is not checked
            // for a bite.
            cooldown = Math.max(delay.getInt(), SETTLE_TICKS);
            return;
        }

        // Bite detected: reel in now, then recast after the delay.
        if (hook.getDeltaMovement().y < BITE_MOTION) {
            mc.gameMode.useItem(mc.player, InteractionHand.MAIN_HAND);
            mc.player.swing(InteractionHand.MAIN_HAND);
            // Reeling in removes the line. After the delay, the next check finds no hook and casts
            // again.
            cooldown = delay.getInt();
        }
    }

    /** Your own bobber, if it's out: owned by you, or (fallback) the first unowned one within 30 blocks. */
    private FishingHook findHook() {
        FishingHook fallback = null;
        for (Entity entity : mc.level.entitiesForRendering()) {
            if (!(entity instanceof FishingHook hook) || !hook.isAlive()) continue;
            Player owner = hook.getPlayerOwner();
            if (owner == mc.player) return hook; // exact match
            // 900 is 30 squared; distanceToSqr avoids a square root. Only the first unowned hook
            // in range is kept, and a hook owned by the player found later still wins.
            if (owner == null && fallback == null && hook.distanceToSqr(mc.player) <= 900.0) {
                fallback = hook; // unowned hook nearby; close enough
            }
        }
        return fallback;
    }
}
