// Stand-in for Minecraft's net.minecraft.world.entity.vehicle.boat.AbstractBoat (BravaNo test host): only the members the mod calls.
package net.minecraft.world.entity.vehicle.boat;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A boat: seats two; a right-click by a player not sneaking gets in. */
public abstract class AbstractBoat extends Entity {
    protected AbstractBoat(Level level) {
        super(level, 1.375F, 0.5625F);
    }

    @Override
    protected boolean canAddPassenger(Entity passenger) {
        // Only the passenger count is checked here, unlike the game, which also turns riders away
        // while the boat's eyes are under water.
        return getPassengers().size() < 2;
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        if (player.isSecondaryUseActive()) return InteractionResult.PASS;
        return player.startRiding(this) ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }
}
