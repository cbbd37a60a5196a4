// Stand-in for Minecraft's net.minecraft.world.entity.animal.Animal (BravaNo test host): only the members the mod calls.
package net.minecraft.world.entity.animal;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A breedable animal: negative age is a baby. Fed its food by a player while grown and not already in
 * love, it falls in love (600 ticks) and the food is used up.
 */
public abstract class Animal extends Mob {
    private int age;
    private int inLove;

    protected Animal(Level level, float width, float height) {
        super(level, width, height);
    }

    /** The food that breeds this animal. */
    public abstract boolean isFood(ItemStack stack);

    public int getAge() { return age; }
    public void setBaby(boolean baby) { age = baby ? -24000 : 0; }

    @Override
    public boolean isBaby() { return age < 0; }

    public boolean isInLove() { return inLove > 0; }
    /**
     * The player is ignored here; the game records who caused the love.
     */
    public void setInLove(Player player) { inLove = 600; }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (isFood(stack) && age == 0 && !isInLove()) {
            if (!player.getAbilities().instabuild) stack.shrink(1);
            setInLove(player);
            return InteractionResult.SUCCESS;
        }
        // Everything else passes, so feeding a baby or using a name tag on an animal does nothing
        // here, unlike the game.
        return InteractionResult.PASS;
    }

    @Override
    public void tick() {
        super.tick();
        if (age < 0) age++;
        if (inLove > 0) inLove--;
    }
}
