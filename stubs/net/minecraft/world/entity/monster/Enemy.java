// Stand-in for Minecraft's net.minecraft.world.entity.monster.Enemy (BravaNo test host): only the members the mod calls.
package net.minecraft.world.entity.monster;

/** Marks hostile entities. */
public interface Enemy {
}
