package com.bravano.module.modules.world;

import com.bravano.compat.Compat;
import com.bravano.module.Category;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.NumberSetting;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.entity.vehicle.boat.AbstractChestBoat;
import net.minecraft.world.entity.vehicle.minecart.AbstractMinecart;
import net.minecraft.world.item.ItemStack;

/** Right-clicks the nearest loose boat, horse or minecart to climb in. */
public class AutoMount extends com.bravano.module.Module {

    private static final int ATTEMPT_TICKS = 20;

    private final NumberSetting range = new NumberSetting("Range", 4, 1, 5, 0.5);
    private final BooleanSetting boats = new BooleanSetting("Boats", true);
    private final BooleanSetting horses = new BooleanSetting("Horses", true);
    private final BooleanSetting minecarts = new BooleanSetting("Minecarts", true);

    private int cooldown = 0;
    private boolean wasRiding = false;

    public AutoMount() {
        super("AutoMount", "Climbs into the nearest boat, horse or minecart.", Category.WORLD);
        addSettings(range, boats, horses, minecarts);
    }

    @Override
    protected void onEnable() {
        cooldown = 0;
        wasRiding = false;
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.gameMode == null) return;
        if (Compat.screen() != null) return;

        if (mc.player.isPassenger()) {
            wasRiding = true;
            return;
        }
        if (wasRiding) {
            // Just dismounted: wait before mounting again.
            wasRiding = false;
            cooldown = ATTEMPT_TICKS;
        }

        if (cooldown > 0) {
            cooldown--;
            return;
        }
        // Don't mount while sneaking.
        if (mc.player.isShiftKeyDown()) return;

        Entity target = findVehicle();
        if (target == null) return;

        Compat.interact(mc.player, target, InteractionHand.MAIN_HAND);
        mc.player.swing(InteractionHand.MAIN_HAND);
        cooldown = ATTEMPT_TICKS;
    }

    private Entity findVehicle() {
        double max = range.get();
        double maxSq = max * max;
        ItemStack held = mc.player.getMainHandItem();

        Entity best = null;
        double bestSq = Double.MAX_VALUE;
        for (Entity e : mc.level.entitiesForRendering()) {
            if (e == mc.player || !e.isAlive() || e.isRemoved()) continue;
            if (!isMountable(e, held)) continue;
            double d = mc.player.distanceToSqr(e);
            if (d > maxSq || d >= bestSq) continue;
            best = e;
            bestSq = d;
        }
        return best;
    }

    private boolean isMountable(Entity e, ItemStack held) {
        if (e instanceof AbstractBoat boat) {
            if (!boats.get()) return false;
            int seats = boat instanceof AbstractChestBoat ? 1 : 2;
            // Chest boats seat one, other boats two.
            return boat.getPassengers().size() < seats;
        }
        if (e instanceof AbstractHorse horse) {
            if (!horses.get() || horse.isBaby() || horse.isVehicle()) return false;
            // Skip horses that the held item can feed.
            return held.isEmpty() || !horse.isFood(held);
        }
        if (e instanceof AbstractMinecart cart) {
            return minecarts.get() && cart.isRideable() && !cart.isVehicle();
        }
        return false;
    }
}
