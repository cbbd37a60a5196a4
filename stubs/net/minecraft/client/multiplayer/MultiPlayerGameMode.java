// Stand-in for Minecraft's net.minecraft.client.multiplayer.MultiPlayerGameMode (BravaNo test host): only the members the mod calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.BlockItem;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.PiercingWeapon;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The player's actions on the world. Every request is kept in the public lists below, in order, and
 * its plain effect applied: an attack hurts the target (Player#attack), an interaction is passed to the
 * entity, a BlockItem used on a block places its block by the clicked face and uses one up (not in
 * creative; a solid block not where it would overlap a living entity), a hoe, bone meal or flint and
 * steel has its effect on the clicked block (useToolOn), an item on cooldown is not used, a thrown item
 * leaves the hand (an ender pearl then cools down for 20 ticks), a fishing rod casts a bobber or reels
 * in the one out, a firework rocket boosts a gliding player along its view, an item with a use
 * duration starts being used, a container click moves stacks
 * in the open menu, and a mined block turns to air once its progress (tool speed * the block break speed
 * attribute / hardness / 30 per tick, instant for hardness 0 or in creative, never for negative
 * hardness) reaches 1, dropping its item (out of creative) for the player to pick up.
 */
public class MultiPlayerGameMode {
    public record Attack(Entity target) {}
    public record Interact(Entity target) {}
    public record UseItem() {}
    public record UseItemOn(BlockHitResult hit) {}
    public record ContainerClick(int slot, int button, ContainerInput input) {}
    /** kind is START, CONTINUE or STOP. */
    public record DestroyAction(Kind kind) {
        public enum Kind { START, CONTINUE, STOP }
    }

    public final List<Attack> attacks = new ArrayList<>();
    public final List<Interact> interactions = new ArrayList<>();
    public final List<UseItem> itemUses = new ArrayList<>();
    public final List<UseItemOn> itemUsesOn = new ArrayList<>();
    public final List<ContainerClick> containerClicks = new ArrayList<>();
    public final List<DestroyAction> destroyActions = new ArrayList<>();
    public final List<PiercingWeapon> piercingAttacks = new ArrayList<>();
    /** Blocks this game mode broke, in order. */
    public final List<BlockPos> destroyedBlocks = new ArrayList<>();

    private final Minecraft minecraft;
    /** Ticks to wait after breaking a block before the next one starts. */
    public int destroyDelay;
    private boolean isDestroying;
    private BlockPos destroyBlockPos;
    private float destroyProgress;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void attack(Player player, Entity target) {
        // Nothing is sent to the connection here; the game sends the attack to the server, and a
        // spectator never attacks.
        attacks.add(new Attack(target));
        player.attack(target);
        player.resetAttackStrengthTicker();
    }

    /** The spear's jab, kept; it hits nothing by itself here. */
    public void piercingAttack(PiercingWeapon weapon) {
        piercingAttacks.add(weapon);
    }

    public InteractionResult interact(Player player, Entity target, EntityHitResult hit, InteractionHand hand) {
        interactions.add(new Interact(target));
        return target.interact(player, hand);
    }

    public InteractionResult useItem(Player player, InteractionHand hand) {
        itemUses.add(new UseItem());
        ItemStack stack = player.getItemInHand(hand);
        if (player.getCooldowns().isOnCooldown(stack)) return InteractionResult.PASS;
        if (stack.is(Items.ENDER_PEARL) || stack.is(Items.SNOWBALL) || stack.is(Items.EGG) || stack.is(Items.EXPERIENCE_BOTTLE)) {
            // thrown: one leaves the hand (the projectile's flight is not simulated); a pearl waits a second for the next
            if (stack.is(Items.ENDER_PEARL)) player.getCooldowns().addCooldown(stack, 20);
            if (!player.getAbilities().instabuild) stack.shrink(1);
            return InteractionResult.SUCCESS;
        }
        if (stack.is(Items.FISHING_ROD)) {
            // The client adds the bobber itself; in the game only the server spawns it, and
            // reeling in also wears the rod.
            if (player.fishing != null) player.fishing.discard();
            else if (player.level() instanceof ClientLevel client) client.addEntity(new FishingHook(player, client));
            return InteractionResult.SUCCESS;
        }
        if (stack.is(Items.FIREWORK_ROCKET)) {
            if (!player.isFallFlying()) return InteractionResult.PASS;
            // the game's rocket pushes each tick of its flight; once is enough here
            Vec3 look = player.getLookAngle();
            Vec3 v = player.getDeltaMovement();
            player.setDeltaMovement(v.add(look.scale(0.1)).add(look.scale(1.5).subtract(v).scale(0.5)));
            if (!player.getAbilities().instabuild) stack.shrink(1);
            return InteractionResult.SUCCESS;
        }
        if (stack.isEmpty() || stack.getUseDuration(player) <= 0) return InteractionResult.PASS;
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        itemUsesOn.add(new UseItemOn(hit));
        ItemStack stack = player.getItemInHand(hand);
        // Tools go before the clicked block, the reverse of the game, and sneaking, which in the
        // game skips the block's own use, is ignored.
        InteractionResult toolUse = useToolOn(player, stack, hit);
        if (toolUse != null) return toolUse;
        InteractionResult blockUse = useBlock(player, stack, hit);
        if (blockUse != null) return blockUse;
        if (!(stack.getItem() instanceof BlockItem item)) return InteractionResult.PASS;
        Level level = player.level();
        BlockPos target = level.getBlockState(hit.getBlockPos()).canBeReplaced()
                ? hit.getBlockPos() : hit.getBlockPos().relative(hit.getDirection());
        if (!level.getBlockState(target).canBeReplaced()) return InteractionResult.FAIL;
        // Always the default state: facing, slab half and other properties the game derives from
        // the click and the player's look are left unset.
        BlockState placed = item.getBlock().defaultBlockState();
        // As in the game, a block that stops movement is refused where it would overlap a living
        // entity.
        AABB cell = new AABB(target.getX(), target.getY(), target.getZ(), target.getX() + 1,
                target.getY() + placed.getBlock().properties().collisionHeight(), target.getZ() + 1);
        // Only living entities are checked; in the game any entity that blocks building, such as a
        // boat or minecart, also refuses the block.
        if (placed.blocksMotion() && level instanceof ClientLevel client)
            for (Entity e : client.entitiesForRendering())
                if (e instanceof LivingEntity && e.isAlive() && e.getBoundingBox().intersects(cell)) {
                    return InteractionResult.FAIL;
                }
        level.setBlock(target, placed, 3);
        if (!player.getAbilities().instabuild) stack.shrink(1);
        return InteractionResult.SUCCESS;
    }

    /**
     * A hoe tills grass or dirt with air above into farmland; bone meal grows an unripe crop two
     * stages (the game picks 2 to 5); flint and steel lights fire in the air cell on the clicked
     * face. Null for any other item.
     */
    /**
     * An end crystal set on obsidian or bedrock, or the clicked block's own answer; null when neither
     * applies: a respawn anchor takes glowstone as a charge and, charged, blows up outside the Nether;
     * a bed blows up outside the Overworld (the blast itself is left out: the block is gone).
     */
    private static InteractionResult useBlock(LocalPlayer player, ItemStack stack, BlockHitResult hit) {
        Level level = player.level();
        BlockPos pos = hit.getBlockPos();
        BlockState state = level.getBlockState(pos);
        if (stack.is(Items.END_CRYSTAL)) {
            // Entities above are not checked; the game refuses the crystal when any stand in the
            // two cells above.
            if (!(state.is(Blocks.OBSIDIAN) || state.is(Blocks.BEDROCK)) || !level.getBlockState(pos.above()).isAir()
                    || !(level instanceof ClientLevel client)) return InteractionResult.FAIL;
            EndCrystal crystal = new EndCrystal(level);
            crystal.setPos(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5);
            client.addEntity(crystal);
            if (!player.getAbilities().instabuild) stack.shrink(1);
            return InteractionResult.SUCCESS;
        }
        if (state.is(Blocks.RESPAWN_ANCHOR)) {
            int charge = state.getValue(BlockStateProperties.RESPAWN_ANCHOR_CHARGES);
            if (stack.is(Items.GLOWSTONE) && charge < 4) {
                level.setBlock(pos, state.setValue(BlockStateProperties.RESPAWN_ANCHOR_CHARGES, charge + 1), 3);
                if (!player.getAbilities().instabuild) stack.shrink(1);
                return InteractionResult.SUCCESS;
            }
            if (charge == 0 || level.dimension() == Level.NETHER) return null;
        } else if (!(state.getBlock() instanceof BedBlock) || level.dimension() == Level.OVERWORLD) {
            return null;
        }
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        return InteractionResult.SUCCESS;
    }

    private static InteractionResult useToolOn(LocalPlayer player, ItemStack stack, BlockHitResult hit) {
        Level level = player.level();
        BlockPos pos = hit.getBlockPos();
        BlockState state = level.getBlockState(pos);
        if (stack.is(ItemTags.HOES)) {
            if (!(state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.DIRT)) || hit.getDirection() == Direction.DOWN
                    || !level.getBlockState(pos.above()).isAir()) return InteractionResult.PASS;
            // The hoe takes no damage, unlike the game, and dirt path, coarse dirt and rooted
            // dirt, which the game also tills, give PASS.
            level.setBlock(pos, Blocks.FARMLAND.defaultBlockState(), 3);
            return InteractionResult.SUCCESS;
        }
        if (stack.is(Items.BONE_MEAL)) {
            // Only crops take bone meal; saplings, grass and other blocks the game fertilises give
            // PASS.
            if (!(state.getBlock() instanceof CropBlock crop) || crop.isMaxAge(state)) return InteractionResult.PASS;
            level.setBlock(pos, crop.getStateForAge(Math.min(crop.getMaxAge(), crop.getAge(state) + 2)), 3);
            if (!player.getAbilities().instabuild) stack.shrink(1);
            return InteractionResult.SUCCESS;
        }
        if (stack.is(Items.FLINT_AND_STEEL)) {
            BlockPos fire = pos.relative(hit.getDirection());
            if (!level.getBlockState(fire).isAir()) return InteractionResult.PASS;
            level.setBlock(fire, Blocks.FIRE.defaultBlockState(), 3);
            return InteractionResult.SUCCESS;
        }
        return null;
    }

    public void releaseUsingItem(Player player) {
        player.releaseUsingItem();
    }

    /** Applies the click to the player's open menu if it is the menu the id names. */
    public void handleContainerInput(int containerId, int slot, int button, ContainerInput input, Player player) {
        containerClicks.add(new ContainerClick(slot, button, input));
        AbstractContainerMenu menu = player.containerMenu;
        if (menu == null || menu.containerId != containerId) return;
        menu.clicked(slot, button, input, player);
    }

    public boolean startDestroyBlock(BlockPos pos, Direction face) {
        destroyActions.add(new DestroyAction(DestroyAction.Kind.START));
        return start(pos);
    }

    private boolean start(BlockPos pos) {
        LocalPlayer player = minecraft.player;
        if (player == null) return false;
        if (player.getAbilities().instabuild) {
            destroyBlock(pos);
            destroyDelay = 5;
        } else if (!isDestroying || !pos.equals(destroyBlockPos)) {
            BlockState state = player.level().getBlockState(pos);
            if (!state.isAir() && progressPerTick(player, pos) >= 1.0f) {
                destroyBlock(pos);
            } else {
                isDestroying = true;
                destroyBlockPos = pos.immutable();
                destroyProgress = 0.0f;
            }
        }
        return true;
    }

    public boolean continueDestroyBlock(BlockPos pos, Direction face) {
        destroyActions.add(new DestroyAction(DestroyAction.Kind.CONTINUE));
        LocalPlayer player = minecraft.player;
        if (player == null) return false;
        if (destroyDelay > 0) {
            destroyDelay--;
            return true;
        }
        if (player.getAbilities().instabuild) {
            destroyDelay = 5;
            destroyBlock(pos);
            return true;
        }
        if (isDestroying && pos.equals(destroyBlockPos)) {
            if (player.level().getBlockState(pos).isAir()) {
                isDestroying = false;
                return false;
            }
            destroyProgress += progressPerTick(player, pos);
            if (destroyProgress >= 1.0f) {
                isDestroying = false;
                destroyBlock(pos);
                destroyProgress = 0.0f;
                destroyDelay = 5;
            }
            return true;
        }
        return start(pos);
    }

    public void stopDestroyBlock() {
        destroyActions.add(new DestroyAction(DestroyAction.Kind.STOP));
        isDestroying = false;
        destroyProgress = 0.0f;
    }

    public boolean isDestroying() {
        return isDestroying;
    }

    /** The block being mined, or null. */
    public BlockPos getDestroyBlockPos() {
        return isDestroying ? destroyBlockPos : null;
    }

    private static float progressPerTick(Player player, BlockPos pos) {
        Level level = player.level();
        BlockState state = level.getBlockState(pos);
        float hardness = state.getDestroySpeed(level, pos);
        if (hardness < 0) return 0.0f;
        if (hardness == 0) return Float.POSITIVE_INFINITY;
        // Always divided by 30, with no penalty: the game divides by 100 when the tool can't
        // harvest the block, and slows mining in water, off the ground or under mining fatigue.
        float speed = player.getMainHandItem().getDestroySpeed(state) * (float) player.getAttributeValue(Attributes.BLOCK_BREAK_SPEED);
        return speed / hardness / 30.0f;
    }

    /** Breaks the block; out of creative its item drops at the bottom centre of the cell, as the game's block drop. */
    private void destroyBlock(BlockPos pos) {
        Level level = minecraft.player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return;
        // Always air; in the game a waterlogged block leaves its water behind.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        destroyedBlocks.add(pos.immutable());
        // One of the block's own item whatever the tool; the game drops by loot table, which may
        // give other items, more, or none.
        ItemStack drop = new ItemStack(state.getBlock().asItem());
        if (drop.isEmpty() || minecraft.player.getAbilities().instabuild || !(level instanceof ClientLevel client)) return;
        ItemEntity item = new ItemEntity(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, drop);
        item.setPickUpDelay(10);
        client.addEntity(item);
    }
}
