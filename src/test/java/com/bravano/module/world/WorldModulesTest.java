/*
 * Checks the farming, animal, placing, mining and chat modules in a small test world. Each test
 * places crops, blocks or entities, fills hotbar slots with give, turns one module on and ticks.
 * It then reads back blocks, crop ages, stack counts, the selected slot, and what the game mode or
 * connection recorded. Many tests end by checking that the selection is back at slot 0 after a
 * module switched to a tool or item. Settings are changed with set between ticks to show that
 * range and target options take effect on a running module.
 */
package com.bravano.module.world;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.client.player.RemotePlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ServerboundChatPacket;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.vehicle.boat.Boat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class WorldModulesTest extends WorldTestBase {

    // ── crops and soil ──────────────────────────────────────────────────────

    @Test void autoHarvestBreaksRipeCropsAndReplantsThem() {
        // The crop at x 1 is ripe at age 7, the one at x -1 is at age 3. Only the ripe one is
        // broken and replanted at age 0, using a seed from slot 3, so the count drops from 5 to 4.
        wheat(1, 0, 7);
        wheat(-1, 0, 3);
        ItemStack seeds = give(3, Items.WHEAT_SEEDS, 5);
        module("AutoHarvest").setEnabled(true);
        tick(3);
        assertEquals(0, age(1, 0), "ripe wheat broken and a new seed planted");
        assertEquals(new BlockPos(1, 64, 0), mc().gameMode.destroyedBlocks.get(0));
        assertEquals(4, seeds.getCount());
        assertEquals(3, age(-1, 0), "unripe wheat left");
        assertEquals(0, selected());
    }

    @Test void autoHarvestWithoutReplantLeavesBareFarmland() {
        wheat(1, 0, 7);
        give(3, Items.WHEAT_SEEDS, 5);
        set("AutoHarvest", "Replant", false);
        module("AutoHarvest").setEnabled(true);
        tick(5);
        // With Replant off, the crop cell ends empty and the farmland under it is untouched.
        assertEquals(Blocks.AIR, block(1, 64, 0));
        assertEquals(Blocks.FARMLAND, block(1, 63, 0));
    }

    @Test void autoPlantSowsEmptyFarmland() {
        setBlock(1, 63, 0, Blocks.FARMLAND);
        ItemStack seeds = give(3, Items.WHEAT_SEEDS, 5);
        module("AutoPlant").setEnabled(true);
        // One tick is enough to sow the bare farmland, using one seed from slot 3 and switching
        // back to slot 0.
        tick(1);
        assertEquals(0, age(1, 0));
        assertEquals(4, seeds.getCount());
        assertEquals(0, selected());
    }

    @Test void autoPlantKeepsToItsRangeAndToUncoveredFarmland() {
        setBlock(3, 63, 0, Blocks.FARMLAND);            // beyond Range 2
        setBlock(0, 63, 1, Blocks.FARMLAND);
        setBlock(0, 64, 1, Blocks.STONE);               // covered
        give(0, Items.WHEAT_SEEDS, 5);
        set("AutoPlant", "Range", 2);
        module("AutoPlant").setEnabled(true);
        // Twenty ticks with Range 2 record no item use at all, because the near farmland is
        // covered and the other is 3 away.
        tick(20);
        assertTrue(mc().gameMode.itemUsesOn.isEmpty());
        set("AutoPlant", "Range", 4);
        // Raising Range to 4 lets the next tick sow the farmland at x 3.
        tick(1);
        assertEquals(0, age(3, 0));
    }

    @Test void tillauraTillsUncoveredGrassAndDirt() {
        // Grass and dirt open to the air are tilled. The grass under stone at (0, 64, 1) is
        // skipped.
        setBlock(1, 63, 0, Blocks.GRASS_BLOCK);
        setBlock(-1, 63, 0, Blocks.DIRT);
        setBlock(0, 63, 1, Blocks.GRASS_BLOCK);
        setBlock(0, 64, 1, Blocks.STONE);
        give(1, Items.DIAMOND_HOE, 1);
        module("Tillaura").setEnabled(true);
        tick(8);
        assertEquals(Blocks.FARMLAND, block(1, 63, 0));
        assertEquals(Blocks.FARMLAND, block(-1, 63, 0));
        assertEquals(Blocks.GRASS_BLOCK, block(0, 63, 1), "a block above stops tilling");
        assertEquals(0, selected());
    }

    @Test void bonemealAuraGrowsUnripeCropsUntilRipe() {
        wheat(1, 0, 0);
        wheat(-1, 0, 7);
        ItemStack meal = give(2, Items.BONE_MEAL, 8);
        module("BonemealAura").setEnabled(true);
        // One tick takes the young crop from age 0 to 2.
        tick(1);
        assertEquals(2, age(1, 0));
        assertEquals(0, selected());
        // Bone meal goes from 8 to 4, so four uses took the crop from age 0 to 7. Every use hit
        // (1, 64, 0), none the crop that was already ripe.
        tick(40);
        assertEquals(7, age(1, 0));
        assertEquals(4, meal.getCount(), "no bone meal spent on a ripe crop");
        assertTrue(mc().gameMode.itemUsesOn.stream().allMatch(u -> u.hit().getBlockPos().equals(new BlockPos(1, 64, 0))));
    }

    @Test void bonemealAuraTargetsFollowTheCropsAndSaplingsSettings() {
        wheat(1, 0, 0);
        setBlock(-1, 64, 0, Blocks.OAK_SAPLING);
        give(2, Items.BONE_MEAL, 8);
        set("BonemealAura", "Crops", false);
        // With Crops off the wheat stays at age 0 and every use goes to the sapling.
        module("BonemealAura").setEnabled(true);
        tick(10);
        assertEquals(0, age(1, 0));
        assertFalse(mc().gameMode.itemUsesOn.isEmpty());
        assertTrue(mc().gameMode.itemUsesOn.stream().allMatch(u -> u.hit().getBlockPos().equals(new BlockPos(-1, 64, 0))));
        set("BonemealAura", "Saplings", false);
        // The use count is read after Saplings is turned off and must be unchanged 10 ticks later.
        int uses = mc().gameMode.itemUsesOn.size();
        tick(10);
        assertEquals(uses, mc().gameMode.itemUsesOn.size());
    }

    // ── animals and mobs ────────────────────────────────────────────────────

    @Test void autoBreedFeedsTheNearestGrownAnimalNotInLove() {
        // The baby is the nearest cow but is not fed, and the cow already in love is passed over.
        // The cow at 2.5 gets the single wheat, so 4 becomes 3.
        Cow baby = spawn(new Cow(level()), 1.5, 0.5);
        baby.setBaby(true);
        spawn(new Cow(level()), 0.5, 2.0).setInLove(player());   // fed already: passed over
        Cow cow = spawn(new Cow(level()), 2.5, 0.5);
        ItemStack wheat = give(0, Items.WHEAT, 4);
        module("AutoBreed").setEnabled(true);
        tick(1);
        assertTrue(cow.isInLove());
        assertFalse(baby.isInLove());
        assertEquals(3, wheat.getCount());
    }

    @Test void autoBreedReachesOnlyWithinRange() {
        Cow cow = spawn(new Cow(level()), 5.5, 0.5);
        give(0, Items.WHEAT, 4);
        module("AutoBreed").setEnabled(true);
        // A cow 5 blocks out is not fed under the default range. Range 6 reaches it on the next
        // tick.
        tick(2);
        assertFalse(cow.isInLove());
        set("AutoBreed", "Range", 6);
        tick(1);
        assertTrue(cow.isInLove());
    }

    @Test void autoShearerShearsTheNearestWoollySheep() {
        // The sheared sheep is nearer but is skipped. Exactly one interaction is recorded, aimed
        // at the woolly sheep, and the selection returns from the shears in slot 4 to 0.
        Sheep bare = spawn(new Sheep(level()), 1.5, 0.5);
        bare.setSheared(true);
        Sheep woolly = spawn(new Sheep(level()), 3.5, 0.5);
        give(4, Items.SHEARS, 1);
        module("AutoShearer").setEnabled(true);
        tick(1);
        assertTrue(woolly.isSheared());
        assertEquals(1, mc().gameMode.interactions.size());
        assertSame(woolly, mc().gameMode.interactions.get(0).target());
        assertEquals(0, selected());
    }

    @Test void autoMountClimbsIntoANearbyBoat() {
        Boat boat = spawn(new Boat(level()), 2.5, 0.5);
        module("AutoMount").setEnabled(true);
        tick(1);
        assertSame(boat, player().getVehicle());
    }

    @Test void autoMountWaitsWhileSneakingOrWithBoatsOff() {
        spawn(new Boat(level()), 2.5, 0.5);
        set("AutoMount", "Boats", false);
        module("AutoMount").setEnabled(true);
        // Two ticks with Boats off, then Boats on while sneaking, must leave the player unmounted.
        // Releasing sneak lets one tick mount the boat.
        tick(2);
        set("AutoMount", "Boats", true);
        mc().options.keyShift.setDown(true);
        tick(2);
        assertFalse(player().isPassenger());
        mc().options.keyShift.setDown(false);
        tick(1);
        assertTrue(player().isPassenger());
    }

    @Test void autoNametagNamesTheNearestUnnamedMobButNoPlayer() {
        // The other player at 1.5 is nearest but is never tagged. The zombie 3 blocks out is named
        // first, and the one 3.5 out is named second.
        spawn(new RemotePlayer(level()), 1.5, 0.5);
        Zombie zombie = spawn(new Zombie(level()), 3.5, 0.5);
        Zombie farther = spawn(new Zombie(level()), 0.5, 4.0);
        give(0, Items.NAME_TAG, 2);
        module("AutoNametag").setEnabled(true);
        tick(1);
        assertTrue(zombie.hasCustomName());
        assertEquals(1, mc().gameMode.interactions.size());
        assertSame(zombie, mc().gameMode.interactions.get(0).target());
        tick(11);   // after the delay the next tag skips the named zombie
        assertSame(farther, mc().gameMode.interactions.get(1).target());
    }

    @Test void flamethrowerLightsFireUnderTheTarget() {
        spawn(new Zombie(level()), 2.5, 0.5);
        give(5, Items.FLINT_AND_STEEL, 1);
        module("Flamethrower").setEnabled(true);
        // Fire is lit in the cell the zombie stands in, on top of the floor. The flint and steel
        // in slot 5 is swapped back to slot 0.
        tick(1);
        assertEquals(Blocks.FIRE, block(2, 64, 0));
        assertEquals(0, selected());
    }

    @Test void flamethrowerInPlayersModeLeavesMobsAlone() {
        spawn(new Zombie(level()), 2.5, 0.5);
        spawn(new RemotePlayer(level()), 0.5, 3.5);
        give(5, Items.FLINT_AND_STEEL, 1);
        set("Flamethrower", "Targets", "Players");
        module("Flamethrower").setEnabled(true);
        // In Players mode the zombie's cell stays air, and the fire goes under the other player at
        // (0, 64, 3).
        tick(1);
        assertEquals(Blocks.AIR, block(2, 64, 0));
        assertEquals(Blocks.FIRE, block(0, 64, 3));
    }

    // ── placing ─────────────────────────────────────────────────────────────

    @Test void fillBlocksFillsEmptySpotsAroundButNotThePlayersOwn() {
        ItemStack cobble = give(0, Items.COBBLESTONE, 64);
        // This water must survive while OnlyAir is on, and be filled once it is off.
        level().setBlock(new BlockPos(2, 64, 0), Blocks.WATER.defaultBlockState(), 3);
        set("FillBlocks", "Radius", 2);
        module("FillBlocks").setEnabled(true);
        tick(1);
        // Two blocks per tick: 64 - 2 = 62 after the first tick.
        assertEquals(62, cobble.getCount(), "BlocksPerTick 2");
        tick(30);
        assertEquals(Blocks.COBBLESTONE, block(-1, 64, 0));
        assertEquals(Blocks.COBBLESTONE, block(1, 65, 0));
        // The two cells the player occupies, at y 64 and 65, are never filled.
        assertEquals(Blocks.AIR, block(0, 64, 0));
        assertEquals(Blocks.AIR, block(0, 65, 0));
        assertEquals(Blocks.WATER, block(2, 64, 0), "OnlyAir");
        set("FillBlocks", "OnlyAir", false);
        tick(1);
        assertEquals(Blocks.COBBLESTONE, block(2, 64, 0));
    }

    @Test void liquidFillerFillsSourcesOnly() {
        setBlock(2, 63, 0, Blocks.WATER);
        setBlock(-2, 63, 0, Blocks.WATER);
        // LEVEL 3 makes this water flowing rather than a source. The two default-state water
        // blocks are sources and get covered.
        level().setBlock(new BlockPos(0, 63, 2), Blocks.WATER.defaultBlockState().setValue(LiquidBlock.LEVEL, 3), 3);
        give(0, Items.COBBLESTONE, 64);
        module("LiquidFiller").setEnabled(true);
        tick(3);
        assertEquals(Blocks.COBBLESTONE, block(2, 63, 0));
        assertEquals(Blocks.COBBLESTONE, block(-2, 63, 0));
        assertEquals(Blocks.WATER, block(0, 63, 2), "flowing water is left");
    }

    @Test void spawnProoferCoversDarkSpotsOnce() {
        give(0, Items.TORCH, 64);
        module("SpawnProofer").setEnabled(true);
        tick(1);
        // The first torch goes to (-1, 64, 0), and only one item use happens per tick.
        assertEquals(Blocks.TORCH, block(-1, 64, 0));
        assertEquals(1, mc().gameMode.itemUsesOn.size(), "BlocksPerTick 1");
        // The 9 by 9 layer at y 65 stays empty, which shows that torches already placed are not
        // picked as new spots.
        tick(80);
        for (int x = -4; x <= 4; x++)
            for (int z = -4; z <= 4; z++)
                assertEquals(Blocks.AIR, block(x, 65, z), "a cover never becomes a spot");
    }

    @Test void spawnProoferLeavesLitSpots() {
        // Block light 8 at (-1, 64, 0) makes that cell count as lit, so the first torch goes to
        // (0, 64, -1) instead.
        level().setBlockLight(new BlockPos(-1, 64, 0), 8);
        give(0, Items.TORCH, 64);
        module("SpawnProofer").setEnabled(true);
        tick(1);
        assertEquals(Blocks.AIR, block(-1, 64, 0));
        assertEquals(Blocks.TORCH, block(0, 64, -1));
    }

    // ── mining ──────────────────────────────────────────────────────────────

    /** Aims at the block and holds attack for one tick, then lets go. */
    private static void attackOnce(int x, int y, int z) {
        // Attack is held for only one tick, so any mining after this is driven by the module
        // itself.
        look(Vec3.atCenterOf(new BlockPos(x, y, z)));
        mc().options.keyAttack.setDown(true);
        tick(1);
        mc().options.keyAttack.setDown(false);
    }

    @Test void treeChopperFellsTheConnectedTree() {
        // A trunk of three logs, plus one log touching it only diagonally at the top, plus a
        // separate log 5 blocks away on the other side. The connected tree falls and the separate
        // log does not.
        for (int y = 64; y <= 66; y++) setBlock(2, y, 0, Blocks.OAK_LOG);
        setBlock(3, 67, 0, Blocks.OAK_LOG);              // touches diagonally
        setBlock(-3, 64, 0, Blocks.OAK_LOG);             // another tree
        give(2, Items.DIAMOND_AXE, 1);
        module("TreeChopper").setEnabled(true);
        attackOnce(2, 64, 0);
        tick(120);
        for (int y = 64; y <= 66; y++) assertEquals(Blocks.AIR, block(2, y, 0));
        assertEquals(Blocks.AIR, block(3, 67, 0));
        assertEquals(Blocks.OAK_LOG, block(-3, 64, 0));
        assertEquals(0, selected(), "slot restored after the tree");
    }

    @Test void treeChopperCapturesOnlyWithinRange() {
        for (int y = 64; y <= 67; y++) setBlock(2, y, 0, Blocks.OAK_LOG);
        give(0, Items.DIAMOND_AXE, 1);
        set("TreeChopper", "Range", 2);
        module("TreeChopper").setEnabled(true);
        // Range 2 is measured from the first log: y 66 is 2 above it and falls, y 67 is 3 above
        // and stays.
        attackOnce(2, 64, 0);
        tick(100);
        assertEquals(Blocks.AIR, block(2, 66, 0));
        assertEquals(Blocks.OAK_LOG, block(2, 67, 0), "3 from the first log");
    }

    @Test void veinMinerMinesTheConnectedVeinOfOneBlockType() {
        // Three iron ores touch in a chain. The stone beside them at (1, 63, 1) and (3, 63, 0)
        // must remain.
        setBlock(1, 63, 0, Blocks.IRON_ORE);
        setBlock(2, 63, 0, Blocks.IRON_ORE);
        setBlock(2, 63, 1, Blocks.IRON_ORE);
        give(3, Items.DIAMOND_PICKAXE, 1);
        module("VeinMiner").setEnabled(true);
        attackOnce(1, 63, 0);
        tick(100);
        assertEquals(Blocks.AIR, block(1, 63, 0));
        assertEquals(Blocks.AIR, block(2, 63, 0));
        assertEquals(Blocks.AIR, block(2, 63, 1));
        assertEquals(Blocks.STONE, block(1, 63, 1));
        assertEquals(Blocks.STONE, block(3, 63, 0));
        assertEquals(0, selected());
    }

    @Test void veinMinerMovesOnWhenWaterFlowsIntoAMinedBlock() {
        setBlock(1, 63, 0, Blocks.IRON_ORE);
        setBlock(2, 63, 0, Blocks.IRON_ORE);
        give(3, Items.DIAMOND_PICKAXE, 1);
        module("VeinMiner").setEnabled(true);
        attackOnce(1, 63, 0);
        tick(2);
        // Water replaces the first block after two ticks. The module must still go on to mine the
        // second ore.
        setBlock(1, 63, 0, Blocks.WATER);
        tick(100);
        assertEquals(Blocks.AIR, block(2, 63, 0));
        assertEquals(0, selected());
    }

    @Test void veinMinerStopsAndRestoresTheSlotWhenDisabled() {
        setBlock(1, 63, 0, Blocks.IRON_ORE);
        setBlock(2, 63, 0, Blocks.IRON_ORE);
        give(3, Items.DIAMOND_PICKAXE, 1);
        module("VeinMiner").setEnabled(true);
        attackOnce(1, 63, 0);
        tick(3);
        // The pickaxe in slot 3 is selected while mining. Disabling must switch back to 0 and stop
        // destroying at once, and 40 ticks later the first ore is still whole.
        assertEquals(3, selected());
        module("VeinMiner").setEnabled(false);
        assertEquals(0, selected());
        assertFalse(mc().gameMode.isDestroying());
        tick(40);
        assertEquals(Blocks.IRON_ORE, block(1, 63, 0));
    }

    // ── chat ────────────────────────────────────────────────────────────────

    @Test void notifierSaysWhenAPlayerComesIntoAndLeavesRange() {
        // A player 10 blocks away is reported as coming into range within three ticks, as the only
        // chat line. Moving them 100 blocks out adds the leaving line on the next tick.
        RemotePlayer steve = spawn(new RemotePlayer(level()), 10.5, 0.5);
        module("Notifier").setEnabled(true);
        tick(3);
        assertEquals(java.util.List.of("[PvE] Steve came into range."), chat());
        steve.setPos(100.5, 64, 0.5);
        tick(1);
        assertEquals("[PvE] Steve left range.", chat().get(chat().size() - 1));
    }

    @Test void spamSendsItsMessageEveryInterval() {
        module("Spam").setEnabled(true);
        // Exactly one chat packet in 200 ticks and a second on tick 201. This fits a send on the
        // first tick and another 200 ticks later.
        tick(200);
        assertEquals(java.util.List.of(new ServerboundChatPacket("Hello!")), mc().getConnection().sent);
        tick(1);
        assertEquals(2, mc().getConnection().sent.size());
    }
}
