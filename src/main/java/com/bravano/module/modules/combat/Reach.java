package com.bravano.module.modules.combat;

import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.NumberSetting;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Extends block and entity interaction range via the player's interaction range attributes; restores the vanilla
 * values when disabled.
 */
public class Reach extends Module {

    private final NumberSetting entityRange = new NumberSetting("EntityReach", 5.0, 3.0, 8.0, 0.25);
    private final NumberSetting blockRange = new NumberSetting("BlockReach", 5.0, 3.0, 8.0, 0.25);

    private static final double VANILLA_ENTITY = 3.0;
    private static final double VANILLA_BLOCK = 4.5;

    public Reach() {
        super("Reach", "Hit entities and place blocks from further away.", Category.COMBAT);
        addSettings(entityRange, blockRange);
    }

    @Override
    protected void onDisable() { apply(VANILLA_ENTITY, VANILLA_BLOCK); }

    @Override
    public void onTick() { apply(entityRange.get(), blockRange.get()); }

    private void apply(double entity, double block) {
        if (mc.player == null) return;
        AttributeInstance entityAttr = mc.player.getAttribute(Attributes.ENTITY_INTERACTION_RANGE);
        if (entityAttr != null && entityAttr.getBaseValue() != entity) entityAttr.setBaseValue(entity);
        AttributeInstance blockAttr = mc.player.getAttribute(Attributes.BLOCK_INTERACTION_RANGE);
        if (blockAttr != null && blockAttr.getBaseValue() != block) blockAttr.setBaseValue(block);
    }
}
