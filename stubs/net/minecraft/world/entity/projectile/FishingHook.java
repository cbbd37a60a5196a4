// Stand-in for Minecraft's net.minecraft.world.entity.projectile.FishingHook (BravaNo test host): only the members the mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A fishing rod's bobber; a bite shows as a downward tug in its motion. */
public class FishingHook extends Projectile {
    public FishingHook(Player owner, Level level) {
        super(level, 0.25F, 0.25F);
        setOwner(owner);
    }

    public Player getPlayerOwner() {
        return getOwner() instanceof Player p ? p : null;
    }
}
