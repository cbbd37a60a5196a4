// Stand-in for Minecraft's net.minecraft.world.entity.animal.cow.Cow (BravaNo test host): a passive animal for scenes.
package net.minecraft.world.entity.animal.cow;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * A bucket does not milk this cow, unlike the game.
 */
public class Cow extends Animal {
    public Cow(Level level) {
        super(level, 0.9F, 1.4F);
        eyeHeight = 1.3F;
    }

    @Override
    public boolean isFood(ItemStack stack) { return stack.is(Items.WHEAT); }
}
