// Stand-in for Minecraft's net.minecraft.world.entity.vehicle.minecart.Minecart (BravaNo test host): a rideable minecart for scenes.
package net.minecraft.world.entity.vehicle.minecart;

import net.minecraft.world.level.Level;

public class Minecart extends AbstractMinecart {
    public Minecart(Level level) {
        super(level);
    }

    @Override
    public boolean isRideable() { return true; }
}
