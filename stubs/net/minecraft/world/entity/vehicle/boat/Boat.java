// Stand-in for Minecraft's net.minecraft.world.entity.vehicle.boat.Boat (BravaNo test host): a boat for scenes.
package net.minecraft.world.entity.vehicle.boat;

import net.minecraft.world.level.Level;

public class Boat extends AbstractBoat {
    public Boat(Level level) {
        super(level);
    }
}
