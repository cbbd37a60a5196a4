// Stand-in for Minecraft's net.minecraft.world.entity.animal.equine.AbstractHorse (BravaNo test host): only the members the mod calls.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** A rideable horse-like animal: one rider; a grown one is mounted by an empty-handed right-click. */
public abstract class AbstractHorse extends Animal {
    protected AbstractHorse(Level level, float width, float height) {
        super(level, width, height);
    }

    @Override
    public boolean isFood(ItemStack stack) {
        return stack.is(Items.WHEAT) || stack.is(Items.APPLE) || stack.is(Items.GOLDEN_CARROT);
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        if (!isBaby() && !isVehicle() && player.getItemInHand(hand).isEmpty()) {
            return player.startRiding(this) ? InteractionResult.SUCCESS : InteractionResult.PASS;
        }
        return super.interact(player, hand);
    }
}
