// Stand-in for Minecraft's net.minecraft.world.entity.vehicle.boat.ChestBoat (BravaNo test host): a chest boat for scenes.
package net.minecraft.world.entity.vehicle.boat;

import net.minecraft.world.level.Level;

public class ChestBoat extends AbstractChestBoat {
    public ChestBoat(Level level) {
        super(level);
    }
}
