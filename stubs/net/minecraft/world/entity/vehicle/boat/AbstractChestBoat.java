// Stand-in for Minecraft's net.minecraft.world.entity.vehicle.boat.AbstractChestBoat (BravaNo test host): only the members the mod calls.
package net.minecraft.world.entity.vehicle.boat;

import net.minecraft.world.level.Level;

/** A boat with a chest in the back seat. */
public abstract class AbstractChestBoat extends AbstractBoat {
    /**
     * Chest boats keep the two-passenger limit here, unlike the game, where a chest boat seats
     * only one.
     */
    protected AbstractChestBoat(Level level) {
        super(level);
    }
}
