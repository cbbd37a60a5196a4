/*
 * Checks the building and area-mining modules in a small world: fast placing, flattening,
 * tunnelling and nuking. Each test fills hotbar slots with give, shapes blocks, turns one module
 * on and runs enough ticks. It then reads blocks back and inspects the item uses and destroy
 * actions recorded by the game mode. The assertions pin both what is cleared and what must remain,
 * such as blocks just past a radius or height, and the last test checks that disabling a miner
 * ends its digging.
 */
package com.bravano.module.world;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.client.multiplayer.MultiPlayerGameMode.DestroyAction;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class BuildingModulesTest extends WorldTestBase {

    @Test void fastPlaceUsesTheHeldBlockEveryTickWhileUseIsHeld() {
        give(0, Items.COBBLESTONE, 64);
        // the floor 4 blocks out: each block placed lands on the last one, back along the view
        look(Vec3.atCenterOf(new BlockPos(4, 63, 1)).add(0, 0.5, 0));
        // Holding use with the module on places once per tick: 4 ticks give 4 uses, the first
        // landing on top of the floor at (4, 64, 1).
        mc().options.keyUse.setDown(true);
        module("FastPlace").setEnabled(true);
        tick(4);
        assertEquals(4, mc().gameMode.itemUsesOn.size());
        assertEquals(Blocks.COBBLESTONE, block(4, 64, 1));
        module("FastPlace").setEnabled(false);
        // The 4 earlier uses stay in the list, so at most 6 in total means at most 2 more in these
        // 6 ticks.
        tick(6);
        assertTrue(mc().gameMode.itemUsesOn.size() <= 6, "the game's own delay is back");
    }

    @Test void flattenMinesTheAreaFromTheFeetUp() {
        setBlock(1, 64, 0, Blocks.DIRT);
        setBlock(1, 65, 0, Blocks.DIRT);
        setBlock(-1, 64, 1, Blocks.DIRT);
        setBlock(1, 66, 0, Blocks.DIRT);                 // above Height 2
        setBlock(2, 64, 0, Blocks.DIRT);                 // beyond Radius 1
        give(1, Items.DIAMOND_SHOVEL, 1);
        set("Flatten", "Radius", 1);
        set("Flatten", "Height", 2);
        // Radius 1 and Height 2 clear y 64 and 65 within one block of the player. The dirt at y 66
        // and at x 2 sits just outside and must stay, as must the stone floor.
        module("Flatten").setEnabled(true);
        tick(60);
        assertEquals(Blocks.AIR, block(1, 64, 0));
        assertEquals(Blocks.AIR, block(1, 65, 0));
        assertEquals(Blocks.AIR, block(-1, 64, 1));
        assertEquals(Blocks.DIRT, block(1, 66, 0));
        assertEquals(Blocks.DIRT, block(2, 64, 0));
        assertEquals(Blocks.STONE, block(1, 63, 0), "the floor under the feet stays");
        assertEquals(1, selected(), "best tool taken");
    }

    @Test void tunnelBoresAheadOfThePlayer() {
        // Stone 3 wide, 3 high and 2 deep is placed in front of the player. With Width 2 and
        // Height 2, only x -1 and 0 at y 64 and 65 must be cleared.
        for (int x = -1; x <= 1; x++)
            for (int z = 1; z <= 2; z++)
                for (int y = 64; y <= 66; y++) setBlock(x, y, z, Blocks.STONE);
        give(0, Items.DIAMOND_PICKAXE, 1);
        player().setYRot(0);                             // facing south, +z
        set("Tunnel", "Width", 2);
        module("Tunnel").setEnabled(true);
        tick(160);
        for (int z = 1; z <= 2; z++) {
            for (int x = -1; x <= 0; x++) {
                assertEquals(Blocks.AIR, block(x, 64, z));
                assertEquals(Blocks.AIR, block(x, 65, z));
            }
            assertEquals(Blocks.STONE, block(0, 66, z), "Height 2");
            assertEquals(Blocks.STONE, block(1, 64, z), "Width 2: the centre column and the one to its right");
        }
    }

    @Test void nukeMinesEveryBreakableBlockAroundButBedrock() {
        setBlock(0, 63, 0, Blocks.BEDROCK);             // under the feet, so the player stays up
        // Stone at head level beside the player checks that mining reaches above the floor too.
        setBlock(0, 65, 1, Blocks.STONE);
        give(0, Items.DIAMOND_PICKAXE, 1);
        set("Nuke", "Radius", 1);
        module("Nuke").setEnabled(true);
        tick(150);
        // With Radius 1 all eight floor blocks around the feet are mined. The floor block at x 2
        // is outside and remains.
        for (int x = -1; x <= 1; x++)
            for (int z = -1; z <= 1; z++)
                if (x != 0 || z != 0) assertEquals(Blocks.AIR, block(x, 63, z));
        assertEquals(Blocks.AIR, block(0, 65, 1));
        assertEquals(Blocks.BEDROCK, block(0, 63, 0));
        assertEquals(Blocks.STONE, block(2, 63, 0));
    }

    @Test void minerModulesStopMiningWhenDisabled() {
        give(0, Items.DIAMOND_PICKAXE, 1);
        module("Nuke").setEnabled(true);
        tick(3);
        // After three ticks a block is being destroyed. Its position is kept so it can be checked
        // later.
        BlockPos mined = mc().gameMode.getDestroyBlockPos();
        assertNotNull(mined);
        module("Nuke").setEnabled(false);
        // The last destroy action must be a stop, recorded at the moment of disabling rather than
        // on a later tick.
        DestroyAction last = mc().gameMode.destroyActions.get(mc().gameMode.destroyActions.size() - 1);
        assertEquals(DestroyAction.Kind.STOP, last.kind());
        tick(30);
        // Thirty more ticks leave that block as stone, so digging did not carry on.
        assertEquals(Blocks.STONE, level().getBlockState(mined).getBlock());
    }
}
