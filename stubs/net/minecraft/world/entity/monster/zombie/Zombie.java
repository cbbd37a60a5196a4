// Stand-in for Minecraft's net.minecraft.world.entity.monster.zombie.Zombie (BravaNo test host): a hostile mob for scenes.
package net.minecraft.world.entity.monster.zombie;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(Level level) {
        super(level, 0.6F, 1.95F);
        eyeHeight = 1.74F;
    }

    @Override
    protected double defaultBase(Holder<Attribute> attribute) {
        // No armour base is set here, unlike the game's zombie, whose base armour is 2.
        if (attribute == Attributes.ATTACK_DAMAGE) return 3.0;
        if (attribute == Attributes.MOVEMENT_SPEED) return 0.23;
        if (attribute == Attributes.FOLLOW_RANGE) return 35.0;
        return super.defaultBase(attribute);
    }
}
