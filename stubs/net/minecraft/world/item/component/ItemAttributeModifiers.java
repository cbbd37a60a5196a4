// Stand-in for Minecraft's net.minecraft.world.item.component.ItemAttributeModifiers (BravaNo test host): only the members the mod calls.
package net.minecraft.world.item.component;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;

/** Attribute bonuses an item gives while held or worn in a slot (added to the base value). */
public record ItemAttributeModifiers(List<Entry> modifiers) {
    public static final ItemAttributeModifiers EMPTY = new ItemAttributeModifiers(List.of());

    public record Entry(Holder<Attribute> attribute, double amount, EquipmentSlot slot) {
    }

    public static ItemAttributeModifiers of(Holder<Attribute> attribute, double amount, EquipmentSlot slot) {
        return new ItemAttributeModifiers(List.of(new Entry(attribute, amount, slot)));
    }

    /** The attribute's value for a wearer in {@code slot}: base plus every matching bonus. */
    public double compute(Holder<Attribute> attribute, double base, EquipmentSlot slot) {
        double value = base;
        for (Entry entry : modifiers) {
            if (entry.attribute().equals(attribute) && entry.slot() == slot) value += entry.amount();
        }
        return value;
    }
}
