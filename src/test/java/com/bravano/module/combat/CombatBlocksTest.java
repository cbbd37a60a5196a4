package com.bravano.module.combat;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.junit.jupiter.api.Test;

/** Combat modules that place or break blocks, or move items around the inventory. */
class CombatBlocksTest extends CombatTestBase {

    private static BlockPos pos(int x, int y, int z) {
        return new BlockPos(x, y, z);
    }

    private static List<BlockPos> clicked() {
        return mc().gameMode.itemUsesOn.stream().map(u -> u.hit().getBlockPos()).toList();
    }

    @Test
    void anchorAuraPlacesChargesAndDetonatesAnAnchorByTheTarget() {
        zombie(2.5, 0.5);
        give(1, Items.RESPAWN_ANCHOR);
        ItemStack glowstone = give(2, Items.GLOWSTONE);
        set("AnchorAura", "Delay", 0);
        on("AnchorAura");
        tick(1);
        assertEquals(Blocks.RESPAWN_ANCHOR, block(1, 64, 0));
        tick(1);
        assertEquals(1, level().getBlockState(pos(1, 64, 0)).getValue(BlockStateProperties.RESPAWN_ANCHOR_CHARGES));
        assertEquals(63, glowstone.getCount());
        tick(1);
        assertEquals(Blocks.AIR, block(1, 64, 0));   // detonated with an empty hand
        assertEquals(List.of(pos(1, 63, 0), pos(1, 64, 0), pos(1, 64, 0)), clicked());
        assertEquals(0, selected());
    }

    @Test
    void anchorAuraNeedsGlowstoneToo() {
        zombie(2.5, 0.5);
        give(1, Items.RESPAWN_ANCHOR);
        on("AnchorAura");
        tick(3);
        assertTrue(clicked().isEmpty());
    }

    @Test
    void antiTrapBreaksAWebOnYou() {
        player().getAbilities().instabuild = true;
        setBlock(0, 65, 0, Blocks.COBWEB);
        on("AntiTrap");
        tick(1);
        assertEquals(Blocks.AIR, block(0, 65, 0));
        assertEquals(List.of(pos(0, 65, 0)), mc().gameMode.destroyedBlocks);
    }

    @Test
    void antiTrapBreaksOnlyTheKindsTurnedOnInReach() {
        player().getAbilities().instabuild = true;
        setBlock(1, 64, 0, Blocks.COBWEB);
        setBlock(0, 64, 2, Blocks.RED_BED);
        setBlock(4, 64, 4, Blocks.ANVIL);   // out of reach
        set("AntiTrap", "Webs", false);
        on("AntiTrap");
        tick(5);
        assertEquals(List.of(pos(0, 64, 2)), mc().gameMode.destroyedBlocks);
    }

    @Test
    void autoAnvilDropsAnAnvilAboveThePlayerTarget() {
        enemy(2.5, 0.5);
        give(3, Items.ANVIL);
        on("AutoAnvil");
        tick(1);
        assertEquals(Blocks.ANVIL, block(2, 67, 0));
        assertEquals(0, selected());
    }

    @Test
    void autoAnvilSkipsMobsAndBlockedHeads() {
        zombie(2.5, 0.5);
        enemy(0.5, 2.5);
        setBlock(0, 66, 2, Blocks.STONE);
        give(3, Items.ANVIL);
        on("AutoAnvil");
        tick(1);
        assertTrue(clicked().isEmpty());
    }

    @Test
    void autoArmorEquipsArmourIntoEmptySlots() {
        give(12, Items.DIAMOND_HELMET);
        give(3, Items.DIAMOND_BOOTS);
        give(14, Items.DIAMOND_CHESTPLATE);
        player().setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.IRON_CHESTPLATE));
        on("AutoArmor");
        tick(12);
        assertEquals(Items.DIAMOND_HELMET, player().getItemBySlot(EquipmentSlot.HEAD).getItem());
        assertEquals(Items.DIAMOND_BOOTS, player().getItemBySlot(EquipmentSlot.FEET).getItem());
        assertEquals(Items.IRON_CHESTPLATE, player().getItemBySlot(EquipmentSlot.CHEST).getItem());
        assertEquals(List.of(12, 39), mc().gameMode.containerClicks.stream().map(c -> c.slot()).toList());
        assertEquals(ContainerInput.QUICK_MOVE, mc().gameMode.containerClicks.get(0).input());
    }

    @Test
    void autoCityBreaksABlockBesideThePlayersFeet() {
        player().getAbilities().instabuild = true;
        enemy(3.5, 0.5);
        for (BlockPos p : List.of(pos(3, 64, -1), pos(4, 64, 0), pos(3, 64, 1), pos(2, 64, 0))) setBlock(p.getX(), 64, p.getZ(), Blocks.OBSIDIAN);
        on("AutoCity");
        tick(1);
        assertEquals(List.of(pos(3, 64, -1)), mc().gameMode.destroyedBlocks);
    }

    @Test
    void autoCityIgnoresMobs() {
        player().getAbilities().instabuild = true;
        zombie(3.5, 0.5);
        setBlock(2, 64, 0, Blocks.OBSIDIAN);
        on("AutoCity");
        tick(2);
        assertTrue(mc().gameMode.destroyedBlocks.isEmpty());
    }

    @Test
    void autoTrapEncasesThePlayerTarget() {
        enemy(3.5, 0.5);
        give(0, Items.OBSIDIAN);
        on("AutoTrap");
        tick(1);
        assertEquals(2, clicked().size());   // BlocksPerTick
        tick(3);
        for (int y = 64; y <= 65; y++) {
            for (BlockPos p : List.of(pos(3, y, -1), pos(4, y, 0), pos(3, y, 1), pos(2, y, 0))) {
                assertEquals(Blocks.OBSIDIAN, block(p.getX(), y, p.getZ()));
            }
        }
    }

    @Test
    void autoTrapCobwebMaterial() {
        enemy(3.5, 0.5);
        give(0, Items.OBSIDIAN);
        give(1, Items.COBWEB);
        set("AutoTrap", "Material", "Cobweb");
        on("AutoTrap");
        tick(1);
        assertEquals(Blocks.COBWEB, block(3, 64, -1));
        assertEquals(0, selected());
    }

    @Test
    void autoWebWebsThePlayerTargetsFeet() {
        enemy(2.5, 0.5);
        give(5, Items.COBWEB);
        on("AutoWeb");
        tick(1);
        assertEquals(Blocks.COBWEB, block(2, 64, 0));
        assertEquals(0, selected());
    }

    @Test
    void autoWebSkipsMobsAndYourOwnBlock() {
        zombie(2.5, 0.5);
        enemy(0.5, 0.6);
        give(5, Items.COBWEB);
        on("AutoWeb");
        tick(2);
        assertTrue(clicked().isEmpty());
    }

    @Test
    void autoLogDisconnectsOnLowHealth() {
        player().setHealth(5);
        on("AutoLog");
        tick(1);
        assertEquals("AutoLog: health <= 6", level().getDisconnectReason().getString());
        assertFalse(module("AutoLog").isEnabled());
    }

    @Test
    void autoLogOnTotemPop() {
        player().setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.TOTEM_OF_UNDYING));
        on("AutoLog");
        tick(1);
        player().setItemSlot(EquipmentSlot.OFFHAND, ItemStack.EMPTY);
        tick(1);
        assertNull(level().getDisconnectReason());   // OnTotemPop off by default
        set("AutoLog", "OnTotemPop", true);
        player().setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.TOTEM_OF_UNDYING));
        tick(1);
        player().setItemSlot(EquipmentSlot.OFFHAND, ItemStack.EMPTY);
        tick(1);
        assertEquals("AutoLog: totem popped", level().getDisconnectReason().getString());
    }

    private static ItemStack potion(MobEffectInstance... effects) {
        ItemStack stack = new ItemStack(Items.POTION);
        stack.set(DataComponents.POTION_CONTENTS, new PotionContents(List.of(effects)));
        return stack;
    }

    @Test
    void autoPotionDrinksAHealingPotionWhenLow() {
        player().getInventory().setItem(4, potion(new MobEffectInstance(MobEffects.INSTANT_HEALTH, 1)));
        player().setHealth(5);
        on("AutoPotion");
        tick(1);
        assertEquals(4, selected());
        assertTrue(mc().options.keyUse.isDown());
        tick(40);
        assertTrue(player().getInventory().getItem(4).isEmpty() || player().getInventory().getItem(4).getItem() != Items.POTION);
        assertEquals(0, selected());
        assertFalse(mc().options.keyUse.isDown());
    }

    @Test
    void autoPotionSkipsOtherPotionsAndFullHealthAndStopsOnDisable() {
        player().getInventory().setItem(1, potion(new MobEffectInstance(MobEffects.INSTANT_HEALTH, 1)));
        player().getInventory().setItem(0, potion());
        on("AutoPotion");
        tick(2);
        assertFalse(mc().options.keyUse.isDown());   // health full
        player().setHealth(5);
        tick(1);
        assertEquals(1, selected());
        module("AutoPotion").setEnabled(false);   // mid-drink: slot and use key given back
        assertEquals(0, selected());
        assertFalse(mc().options.keyUse.isDown());
    }

    @Test
    void autoXpThrowsABottleToRepairDamagedGear() {
        ItemStack helmet = new ItemStack(Items.DIAMOND_HELMET);
        player().setItemSlot(EquipmentSlot.HEAD, helmet);
        give(2, Items.EXPERIENCE_BOTTLE);
        player().setXRot(10);
        on("AutoXP");
        tick(2);
        assertTrue(mc().gameMode.itemUses.isEmpty());   // OnlyWhenDamaged: nothing to repair
        helmet.setDamageValue(20);
        tick(1);
        assertEquals(1, mc().gameMode.itemUses.size());
        assertEquals(0, selected());
        assertEquals(10f, player().getXRot());
    }

    @Test
    void bedAuraPlacesABedByTheTargetAndSetsItOffInTheNether() {
        ClientLevel nether = new ClientLevel(Level.NETHER);
        mc().level = nether;
        for (int x = -16; x < 16; x++) {
            for (int z = -16; z < 16; z++) setBlock(x, 63, z, Blocks.STONE);
        }
        mc().player = add(new LocalPlayer(nether), 0.5, 64, 0.5);
        zombie(2.5, 0.5);
        give(1, Items.RED_BED);
        on("BedAura");
        tick(1);
        assertEquals(Blocks.RED_BED, block(1, 64, 0));
        tick(3);
        assertEquals(List.of(pos(1, 63, 0), pos(1, 64, 0)), clicked());
        assertEquals(Blocks.AIR, block(1, 64, 0));
        assertEquals(0, selected());
    }

    @Test
    void burrowPlacesObsidianInYourOwnSpotAndTurnsOff() {
        give(3, Items.OBSIDIAN);
        on("Burrow");
        tick(1);
        assertEquals(0.42, player().getDeltaMovement().y, 1e-9);
        tick(5);   // the spot takes the block once the hop has lifted the feet out of it
        assertEquals(Blocks.OBSIDIAN, block(0, 64, 0));
        assertFalse(module("Burrow").isEnabled());
        assertEquals(0, selected());
    }

    @Test
    void burrowWithoutTheBlockTellsYou() {
        give(3, Items.OBSIDIAN);
        set("Burrow", "Block", "EnderChest");
        on("Burrow");
        tick(1);
        assertEquals(List.of("[PvE] Burrow: no EnderChest in your hotbar."), chat());
        assertTrue(clicked().isEmpty());
    }

    private static void hole(int x, int z) {
        setBlock(x - 1, 64, z, Blocks.STONE);
        setBlock(x + 1, 64, z, Blocks.STONE);
        setBlock(x, 64, z - 1, Blocks.STONE);
        setBlock(x, 64, z + 1, Blocks.STONE);
    }

    @Test
    void holeFillerFillsASafeHole() {
        hole(3, 0);
        give(0, Items.OBSIDIAN);
        on("HoleFiller");
        tick(1);
        assertEquals(Blocks.OBSIDIAN, block(3, 64, 0));
    }

    @Test
    void holeFillerOnlyNearEnemiesAndNeverUnderThem() {
        hole(3, 0);
        hole(-3, 0);
        give(0, Items.OBSIDIAN);
        set("HoleFiller", "OnlyNearEnemies", true);
        on("HoleFiller");
        tick(2);
        assertTrue(clicked().isEmpty());
        enemy(-2.5, 0.5);   // standing in the west hole
        enemy(3.5, 2.5);    // beside the east hole
        tick(1);
        assertEquals(List.of(pos(3, 64, 0)), clicked());
    }

    @Test
    void offhandSwapsATotemIntoTheOffhand() {
        give(20, Items.TOTEM_OF_UNDYING);
        on("Offhand");
        tick(1);
        assertEquals(Items.TOTEM_OF_UNDYING, player().getOffhandItem().getItem());
        var click = mc().gameMode.containerClicks.get(0);
        assertEquals(List.of(20, 40), List.of(click.slot(), click.button()));
        assertEquals(ContainerInput.SWAP, click.input());
        tick(10);
        assertEquals(1, mc().gameMode.containerClicks.size());
    }

    @Test
    void offhandItemModePicksTheChosenItem() {
        give(20, Items.TOTEM_OF_UNDYING);
        give(2, Items.GOLDEN_APPLE);
        set("Offhand", "Item", "Gapple");
        on("Offhand");
        tick(1);
        assertEquals(Items.GOLDEN_APPLE, player().getOffhandItem().getItem());
        assertEquals(38, mc().gameMode.containerClicks.get(0).slot());
    }

    @Test
    void selfTrapBoxesInYourHead() {
        give(0, Items.OBSIDIAN);
        on("SelfTrap");
        tick(1);
        assertEquals(2, clicked().size());
        tick(2);
        for (BlockPos p : List.of(pos(0, 65, -1), pos(1, 65, 0), pos(0, 65, 1), pos(-1, 65, 0), pos(0, 66, 0))) {
            assertEquals(Blocks.OBSIDIAN, block(p.getX(), p.getY(), p.getZ()));
        }
    }

    @Test
    void selfTrapWithoutTop() {
        give(0, Items.OBSIDIAN);
        set("SelfTrap", "Top", false);
        on("SelfTrap");
        tick(4);
        assertEquals(4, clicked().size());
        assertEquals(Blocks.AIR, block(0, 66, 0));
    }

    @Test
    void surroundFillsTheSidesThenTheFloor() {
        setBlock(0, 63, 0, Blocks.AIR);
        player().setPos(0.5, 65, 0.5);   // dropping into the gap: the floor under the feet is free
        give(6, Items.OBSIDIAN);
        on("Surround");
        tick(1);
        for (BlockPos p : List.of(pos(0, 64, -1), pos(1, 64, 0), pos(0, 64, 1), pos(-1, 64, 0))) {
            assertEquals(Blocks.OBSIDIAN, block(p.getX(), p.getY(), p.getZ()));
        }
        assertEquals(Blocks.AIR, block(0, 63, 0));   // BlocksPerTick 4: sides first
        tick(1);
        assertEquals(Blocks.OBSIDIAN, block(0, 63, 0));
        assertEquals(0, selected());
    }

    @Test
    void surroundEnderChestMode() {
        give(6, Items.OBSIDIAN);
        give(7, Items.ENDER_CHEST);
        set("Surround", "Block", "EnderChest");
        on("Surround");
        tick(1);
        assertEquals(Blocks.ENDER_CHEST, block(1, 64, 0));
    }
}
