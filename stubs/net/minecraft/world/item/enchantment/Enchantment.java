// Stand-in for Minecraft's net.minecraft.world.item.enchantment.Enchantment (BravaNo test host): only the members the mod calls.
package net.minecraft.world.item.enchantment;

/** An enchantment kind; which one it is comes from the key of its holder. */
public record Enchantment(int maxLevel) {
}
