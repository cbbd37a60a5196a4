// Stand-in for Minecraft's net.minecraft.world.entity.projectile.FishingHook (BravaNo test host): only the members the mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A fishing rod's bobber, cast just in front of its owner's eyes along the view (no flight) and kept
 * as the owner's {@link Player#fishing} until it goes; a bite shows as a downward tug in its motion.
 */
public class FishingHook extends Projectile {
    public FishingHook(Player owner, Level level) {
        super(level, 0.25F, 0.25F);
        setOwner(owner);
        Vec3 at = owner.getEyePosition().add(owner.getLookAngle().scale(0.3));
        snapTo(at.x, at.y, at.z, owner.getYRot(), owner.getXRot());
        owner.fishing = this;
    }

    public Player getPlayerOwner() {
        return getOwner() instanceof Player p ? p : null;
    }

    /** Reeled in or removed: the owner has no line out any more. */
    @Override
    public void discard() {
        super.discard();
        Player owner = getPlayerOwner();
        if (owner != null) owner.fishing = null;
    }
}
