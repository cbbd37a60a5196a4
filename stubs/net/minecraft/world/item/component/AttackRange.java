// Stand-in for Minecraft's net.minecraft.world.item.component.AttackRange (BravaNo test host): only the members the mod calls.
package net.minecraft.world.item.component;

import net.minecraft.world.entity.LivingEntity;

/** Reach of a weapon's attack, in blocks from the eye, with the margin added to target boxes. */
public record AttackRange(float minRange, float maxRange, float hitboxMargin) {

    public float effectiveMinRange(LivingEntity entity) {
        return minRange;
    }

    public float effectiveMaxRange(LivingEntity entity) {
        return maxRange;
    }
}
