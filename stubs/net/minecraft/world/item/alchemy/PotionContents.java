// Stand-in for Minecraft's net.minecraft.world.item.alchemy.PotionContents (BravaNo test host): only the members the mod calls.
package net.minecraft.world.item.alchemy;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;

/** The effects a potion applies when drunk or thrown. */
public record PotionContents(List<MobEffectInstance> customEffects) {
    public static final PotionContents EMPTY = new PotionContents(List.of());

    public Iterable<MobEffectInstance> getAllEffects() {
        // Custom effects only; the game also includes the base potion's effects.
        return customEffects;
    }
}
