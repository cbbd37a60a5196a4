// Stand-in for Minecraft's net.minecraft.world.item.MaceItem (BravaNo test host): only the members the mod calls.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;

public class MaceItem extends Item {
    /** Fall distance past which a mace hit becomes a smash attack. */
    public static final float SMASH_ATTACK_FALL_THRESHOLD = 1.5F;

    public MaceItem(Properties properties) {
        super(properties);
    }

    /** Whether a hit by {@code entity} now would be a smash: falling far enough. */
    public static boolean canSmashAttack(LivingEntity entity) {
        // Unlike the game, this stub allows a smash while gliding with elytra.
        return entity.fallDistance > SMASH_ATTACK_FALL_THRESHOLD;
    }
}
