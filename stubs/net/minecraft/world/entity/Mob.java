// Stand-in for Minecraft's net.minecraft.world.entity.Mob (BravaNo test host): only the members the mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** A living entity of the world (not a player); it can be leashed. No AI. */
public abstract class Mob extends LivingEntity {
    private Entity leashHolder;

    protected Mob(Level level, float width, float height) {
        super(level, width, height);
    }

    public boolean isLeashed() { return leashHolder != null; }

    /** A name tag names the mob with the tag's name and is used up (not in creative). */
    @Override
    public net.minecraft.world.InteractionResult interact(net.minecraft.world.entity.player.Player player,
            net.minecraft.world.InteractionHand hand) {
        net.minecraft.world.item.ItemStack stack = player.getItemInHand(hand);
        if (!stack.is(net.minecraft.world.item.Items.NAME_TAG)) return super.interact(player, hand);
        // Any name tag gives a name here, even one never renamed; in the game, only a tag carrying
        // a custom name does.
        setCustomName(stack.getHoverName());
        if (!player.getAbilities().instabuild) stack.shrink(1);
        return net.minecraft.world.InteractionResult.SUCCESS;
    }
}
