// Stand-in for Minecraft's net.minecraft.world.entity.animal.sheep.Sheep (BravaNo test host): only the members the mod calls.
package net.minecraft.world.entity.animal.sheep;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** A sheep: shears cut its wool (it is then sheared); wheat breeds it. */
public class Sheep extends Animal {
    private boolean sheared;

    public Sheep(Level level) {
        super(level, 0.9F, 1.3F);
        eyeHeight = 1.235F;
    }

    @Override
    public boolean isFood(ItemStack stack) { return stack.is(Items.WHEAT); }

    public boolean isSheared() { return sheared; }
    public void setSheared(boolean sheared) { this.sheared = sheared; }

    public boolean readyForShearing() { return isAlive() && !isSheared() && !isBaby(); }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        if (player.getItemInHand(hand).is(Items.SHEARS)) {
            if (!readyForShearing()) return InteractionResult.PASS;
            // Only the flag is set here; in the game, shearing also drops wool and wears the
            // shears.
            sheared = true;
            return InteractionResult.SUCCESS;
        }
        return super.interact(player, hand);
    }
}
