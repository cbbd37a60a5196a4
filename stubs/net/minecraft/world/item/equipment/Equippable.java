// Stand-in for Minecraft's net.minecraft.world.item.equipment.Equippable (BravaNo test host): only the members the mod calls.
package net.minecraft.world.item.equipment;

import net.minecraft.world.entity.EquipmentSlot;

/** The slot an item is worn in (armour, elytra, shield in the off-hand...). */
public record Equippable(EquipmentSlot slot) {
}
