// Stand-in for Minecraft's net.minecraft.world.entity.monster.Monster (BravaNo test host): only the members the mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public abstract class Monster extends Mob implements Enemy {
    protected Monster(Level level, float width, float height) {
        super(level, width, height);
    }
}
