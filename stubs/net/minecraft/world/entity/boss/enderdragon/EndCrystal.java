// Stand-in for Minecraft's net.minecraft.world.entity.boss.enderdragon.EndCrystal (BravaNo test host): only the members the mod calls.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** An end crystal: any hit destroys it (the game's explosion is left out). */
public class EndCrystal extends Entity {
    public EndCrystal(Level level) {
        super(level, 2.0F, 2.0F);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isRemoved()) return false;
        discard();
        return true;
    }
}
