// Stand-in for Minecraft's net.minecraft.world.entity.vehicle.minecart.AbstractMinecart (BravaNo test host): only the members the mod calls.
package net.minecraft.world.entity.vehicle.minecart;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** A minecart; only the rideable kind takes a rider. */
public abstract class AbstractMinecart extends Entity {
    protected AbstractMinecart(Level level) {
        super(level, 0.98F, 0.7F);
    }

    public abstract boolean isRideable();
}
