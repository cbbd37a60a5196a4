// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeInstance (BravaNo test host): only the members the mod calls.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

/** One entity's value of an attribute: a base value (no modifiers here), read clamped to the range. */
public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private double baseValue;

    public AttributeInstance(Holder<Attribute> attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public Holder<Attribute> getAttribute() { return attribute; }
    public double getBaseValue() { return baseValue; }
    public void setBaseValue(double baseValue) { this.baseValue = baseValue; }
    /**
     * Only the base value is clamped here; the game first applies the instance's modifiers.
     */
    public double getValue() { return attribute.value().sanitizeValue(baseValue); }
}
