// Stand-in for Minecraft's net.minecraft.world.item.component.KineticWeapon (BravaNo test host): only the members the mod calls.
package net.minecraft.world.item.component;

import java.util.Optional;

/** A charged weapon (the spear): effects apply on contact after {@code delayTicks} of use, each for a limited time. */
public record KineticWeapon(int contactCooldownTicks, int delayTicks, Optional<Condition> dismountConditions,
                            Optional<Condition> knockbackConditions, Optional<Condition> damageConditions) {

    /** How long into the charge an effect still applies, and the speed it needs. */
    public record Condition(int maxDurationTicks, float minSpeed) {
    }
}
