// Stand-in for Minecraft's net.minecraft.world.entity.decoration.ArmorStand (BravaNo test host): only the members the mod calls.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Hits take health here, not the game's punch-to-break.
 */
public class ArmorStand extends LivingEntity {
    public ArmorStand(Level level) {
        super(level, 0.5F, 1.975F);
    }
}
