// Stand-in for Minecraft's net.minecraft.world.entity.vehicle.minecart.AbstractMinecart (BravaNo test host): only the members the mod calls.
package net.minecraft.world.entity.vehicle.minecart;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A minecart; only the rideable kind takes a rider (one), by a right-click of a player not sneaking. */
public abstract class AbstractMinecart extends Entity {
    protected AbstractMinecart(Level level) {
        super(level, 0.98F, 0.7F);
    }

    public abstract boolean isRideable();

    @Override
    protected boolean canAddPassenger(Entity passenger) {
        return isRideable() && !isVehicle();
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        if (!isRideable() || player.isSecondaryUseActive()) return InteractionResult.PASS;
        return player.startRiding(this) ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }
}
