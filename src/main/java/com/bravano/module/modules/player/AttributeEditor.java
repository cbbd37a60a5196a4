/*
 * Pairs each player attribute with a number setting and, every tick, writes the setting's value as
 * that attribute's base value. Enabling records each attribute's current base value in
 * `originals`, and `onTick` fills in any that are missing, for example when the module was enabled
 * before a player existed. Disabling writes those recorded values back and clears the map, so a
 * restore needs a recorded value first.
 */
package com.bravano.module.modules.player;

import com.bravano.module.Category;
import com.bravano.setting.NumberSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Live-tweak the player's gameplay attributes at runtime: walk speed, jump height,
 * step height, gravity, fall-damage resistance, knockback resistance, attack speed,
 * block-break speed, reach, scale, and more.
 *
 * It keeps the original base value of every attribute it touches so the effects can
 * be reverted exactly when it's turned off.
 */
public class AttributeEditor extends com.bravano.module.Module {

    /**
     * Links one attribute to the setting that supplies its base value.
     */
    private record Tweak(Holder<Attribute> attribute, NumberSetting setting) {}

    private final List<Tweak> tweaks = new ArrayList<>();
    /**
     * Base values as they were before the first write, keyed by attribute; a key appears only for
     * attributes the player actually has.
     */
    private final Map<Holder<Attribute>, Double> originals = new HashMap<>();

    public AttributeEditor() {
        super("Attributes", "Live-edit speed, jump, gravity, size and more.", Category.PLAYER);
        add(Attributes.MOVEMENT_SPEED, new NumberSetting("Speed", 0.1, 0.01, 1.0, 0.01));
        add(Attributes.JUMP_STRENGTH, new NumberSetting("JumpStrength", 0.42, 0.1, 2.0, 0.02));
        add(Attributes.STEP_HEIGHT, new NumberSetting("StepHeight", 0.6, 0.0, 4.0, 0.1));
        add(Attributes.GRAVITY, new NumberSetting("Gravity", 0.08, 0.0, 0.2, 0.01));
        add(Attributes.SAFE_FALL_DISTANCE, new NumberSetting("SafeFall", 3.0, 0.0, 40.0, 1.0));
        add(Attributes.FALL_DAMAGE_MULTIPLIER, new NumberSetting("FallDamage", 1.0, 0.0, 2.0, 0.05));
        add(Attributes.ATTACK_SPEED, new NumberSetting("AttackSpeed", 4.0, 0.5, 20.0, 0.5));
        add(Attributes.ATTACK_DAMAGE, new NumberSetting("AttackDamage", 1.0, 1.0, 20.0, 0.5));
        add(Attributes.KNOCKBACK_RESISTANCE, new NumberSetting("KnockbackResist", 0.0, 0.0, 1.0, 0.05));
        add(Attributes.BLOCK_BREAK_SPEED, new NumberSetting("BreakSpeed", 1.0, 0.5, 10.0, 0.5));
        add(Attributes.BLOCK_INTERACTION_RANGE, new NumberSetting("BlockReach", 4.5, 1.0, 8.0, 0.25));
        add(Attributes.ENTITY_INTERACTION_RANGE, new NumberSetting("EntityReach", 3.0, 1.0, 8.0, 0.25));
        add(Attributes.SCALE, new NumberSetting("Scale", 1.0, 0.1, 4.0, 0.05));
        add(Attributes.SNEAKING_SPEED, new NumberSetting("SneakSpeed", 0.3, 0.05, 1.0, 0.05));
    }

    /**
     * Registers the pairing and the setting together, so each setting shown is also applied in
     * `onTick`.
     */
    private void add(Holder<Attribute> attribute, NumberSetting setting) {
        tweaks.add(new Tweak(attribute, setting));
        addSettings(setting);
    }

    @Override
    protected void onEnable() {
        // Cleared first so values left from an earlier run never get restored over newer ones.
        originals.clear();
        if (mc.player == null) return;
        // Snapshot the pristine base values so we can restore them exactly.
        for (Tweak tweak : tweaks) {
            AttributeInstance instance = mc.player.getAttribute(tweak.attribute());
            if (instance != null) originals.put(tweak.attribute(), instance.getBaseValue());
        }
    }

    @Override
    protected void onDisable() {
        if (mc.player == null) return;
        for (Tweak tweak : tweaks) {
            Double original = originals.get(tweak.attribute());
            // Attributes with no recorded value are left as they are rather than reset to a guess.
            if (original == null) continue;
            AttributeInstance instance = mc.player.getAttribute(tweak.attribute());
            if (instance != null) instance.setBaseValue(original);
        }
        originals.clear();
    }

    @Override
    public void onTick() {
        if (mc.player == null) return;
        for (Tweak tweak : tweaks) {
            AttributeInstance instance = mc.player.getAttribute(tweak.attribute());
            if (instance == null) continue;
            // Capture the base value the first time we see it.
            originals.putIfAbsent(tweak.attribute(), instance.getBaseValue());
            // Every paired attribute is driven by its setting once enabled, including ones whose
            // setting was never changed from its default.
            double wanted = tweak.setting().get();
            if (instance.getBaseValue() != wanted) instance.setBaseValue(wanted);
        }
    }
}
