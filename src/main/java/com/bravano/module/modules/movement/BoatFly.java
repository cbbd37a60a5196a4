package com.bravano.module.modules.movement;

import com.bravano.compat.Compat;
import com.bravano.module.Category;
import com.bravano.setting.NumberSetting;
import com.bravano.util.MovementUtil;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.phys.Vec3;

/** Flies the boat you ride: move keys steer, jump climbs, sprint sinks, otherwise it hovers. */
public class BoatFly extends com.bravano.module.Module {
    private final NumberSetting speed = new NumberSetting("Speed", 0.8, 0.1, 3.0, 0.1);
    private final NumberSetting upSpeed = new NumberSetting("UpSpeed", 0.4, 0.1, 2.0, 0.05);

    public BoatFly() {
        super("BoatFly", "Fly while riding a boat.", Category.MOVEMENT);
        addSettings(speed, upSpeed);
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.options == null) return;
        // The boat, not the player, carries the motion while riding.
        Entity vehicle = mc.player.getVehicle();
        if (!(vehicle instanceof AbstractBoat)) return;
        if (Compat.screen() != null) return;

        // Sneak is the game's dismount key, so sprint is the one that sinks.
        double y = 0;
        if (mc.options.keyJump.isDown()) y += upSpeed.get();
        if (mc.options.keySprint.isDown()) y -= upSpeed.get();

        // Replaces the boat's motion each tick, so with no input it hovers in place.
        Vec3 dir = MovementUtil.inputDirection(mc.player);
        double s = speed.get();
        vehicle.setDeltaMovement(dir.x * s, y, dir.z * s);
        vehicle.fallDistance = 0;
    }
}
