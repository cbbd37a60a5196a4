// Stand-in for Minecraft's net.minecraft.world.item.component.PiercingWeapon (BravaNo test host): only the members the mod calls.
package net.minecraft.world.item.component;

/** A weapon with a jab attack that hits every entity along its reach. */
public record PiercingWeapon(boolean dealsKnockback, boolean dismounts) {
}
