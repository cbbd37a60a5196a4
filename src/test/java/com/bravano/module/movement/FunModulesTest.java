package com.bravano.module.movement;

import static com.mojang.blaze3d.platform.InputConstants.KEY_LSHIFT;
import static com.mojang.blaze3d.platform.InputConstants.KEY_SPACE;
import static com.mojang.blaze3d.platform.InputConstants.KEY_W;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravano.module.modules.fun.Spider;
import com.bravano.setting.ModeSetting;

import java.util.List;

import net.minecraft.client.OptionInstance;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** The movement modules of the fun folder (and Fullbright), each in a scene made for it. */
class FunModulesTest extends MoveTest {

    @Test
    void autoSprintSprintsWhenWalkingForward() {
        key(KEY_W, true);
        on("AutoSprint");
        tick(1);
        assertTrue(player().isSprinting());
    }

    @Test
    void autoSprintNotWhenHungryOrIntoAWall() {
        key(KEY_W, true);
        player().getFoodData().setFoodLevel(6);
        on("AutoSprint");
        tick(1);
        assertFalse(player().isSprinting());
        player().getFoodData().setFoodLevel(20);
        player().horizontalCollision = true;
        tick(1);
        assertFalse(player().isSprinting());
        player().horizontalCollision = false;
        tick(1);
        assertTrue(player().isSprinting());
    }

    @Test
    void fullbrightRaisesGammaAndOffGivesItBack() {
        OptionInstance<Double> gamma = mc().options.gamma();
        double own = gamma.get();
        on("Fullbright");
        tick(1);
        assertEquals(1.0, gamma.get());
        off("Fullbright");
        assertEquals(own, gamma.get());
    }

    @Test
    void fullbrightKeepsAGammaSetWhileOnAsTheOneToGiveBack() {
        OptionInstance<Double> gamma = mc().options.gamma();
        double own = gamma.get();
        on("Fullbright");
        gamma.set(0.7);
        tick(1);
        assertEquals(1.0, gamma.get());
        off("Fullbright");
        assertEquals(0.7, gamma.get());
        gamma.set(own);
    }

    private List<ServerboundMovePlayerPacket> groundReports() {
        return mc().getConnection().sent.stream().filter(p -> p instanceof ServerboundMovePlayerPacket.StatusOnly)
                .map(p -> (ServerboundMovePlayerPacket) p).toList();
    }

    @Test
    void noFallTellsTheServerYouAreOnTheGroundWhileFalling() {
        player().fallDistance = 2.5;
        on("NoFall");
        tick(1);
        assertEquals(1, groundReports().size());
        assertTrue(groundReports().get(0).isOnGround());
        assertEquals(0, player().fallDistance);
    }

    @Test
    void noFallStaysQuietBelowTwoBlocksOnTheGroundAndGliding() {
        on("NoFall");
        player().fallDistance = 2;
        tick(1);
        ground(true);
        player().fallDistance = 5;
        tick(1);
        glide();
        tick(1);
        assertTrue(groundReports().isEmpty());
    }

    @Test
    void flyMovesWithTheKeysAndOffGivesGravityBack() {
        key(KEY_W, true);
        key(KEY_SPACE, true);
        player().fallDistance = 3;
        on("Fly");
        tick(1);
        assertTrue(player().isNoGravity());
        assertMotion(0, 0.6, 0.6);
        assertEquals(0, player().fallDistance);
        key(KEY_W, false);
        key(KEY_SPACE, false);
        tick(1);
        assertMotion(0, 0, 0); // hovers
        off("Fly");
        assertFalse(player().isNoGravity());
    }

    @Test
    void flyCreativeModeTurnsOnFlightAndOffPutsTheAbilitiesBack() {
        ((ModeSetting) module("Fly").getSettings().get(0)).next();
        on("Fly");
        tick(1);
        Abilities a = player().getAbilities();
        assertTrue(a.mayfly && a.flying);
        assertEquals(0.03f, a.getFlyingSpeed(), 1e-6);
        off("Fly");
        assertFalse(a.mayfly || a.flying);
    }

    @Test
    void highJumpDoublesTheTakeOff() {
        ground(true);
        on("HighJump");
        tick(1);
        ground(false);
        move(0, 0.42, 0);
        tick(1);
        assertMotion(0, 0.84, 0);
        tick(1);
        assertMotion(0, 0.84, 0); // once a jump
    }

    @Test
    void highJumpLeavesAStepOffALedge() {
        ground(true);
        on("HighJump");
        tick(1);
        ground(false);
        move(0, -0.08, 0);
        tick(1);
        assertMotion(0, -0.08, 0);
    }

    @Test
    void jesusHoldsYouOnTheWater() {
        setBlock(0, 63, 0, Blocks.WATER);
        move(0.1, -0.3, 0);
        player().fallDistance = 2;
        on("Jesus");
        tick(1);
        assertMotion(0.1, 0, 0);
        assertTrue(player().onGround());
        assertEquals(0, player().fallDistance);
    }

    @Test
    void jesusLiftsYouOutOfTheWater() {
        setBlock(0, 64, 0, Blocks.WATER);
        move(0, -0.3, 0);
        on("Jesus");
        tick(1);
        assertMotion(0, 0.12, 0);
    }

    @Test
    void jesusLetsYouSinkOnSneakAndInALiquidTurnedOff() {
        setBlock(0, 63, 0, Blocks.LAVA);
        set("Jesus", "Lava", false);
        on("Jesus");
        move(0, -0.3, 0);
        tick(1);
        assertMotion(0, -0.3, 0);
        set("Jesus", "Lava", true);
        key(KEY_LSHIFT, true);
        tick(1);
        assertMotion(0, -0.3, 0);
        key(KEY_LSHIFT, false);
        tick(1);
        assertMotion(0, 0, 0);
    }

    @Test
    void scaffoldPlacesABlockUnderYou() {
        player().getInventory().setItem(3, new ItemStack(Items.COBBLESTONE, 16));
        player().setPos(16.5, 64, 0.5); // just past the floor's edge
        on("Scaffold");
        tick(1);
        assertEquals(Blocks.COBBLESTONE, block(16, 63, 0));
        assertEquals(0, player().getInventory().getSelectedSlot()); // the held slot is given back
    }

    @Test
    void scaffoldBridgesAheadUpToBlocksPerTick() {
        player().getInventory().setItem(0, new ItemStack(Items.COBBLESTONE, 16));
        player().setPos(16.5, 64, 0.5);
        move(0.5, 0, 0);
        set("Scaffold", "BlocksPerTick", 1);
        on("Scaffold");
        tick(1);
        assertEquals(Blocks.AIR, block(17, 63, 0));
        tick(1);
        assertEquals(Blocks.COBBLESTONE, block(17, 63, 0));
    }

    @Test
    void scaffoldWithoutAutoSwitchUsesOnlyTheHeldBlock() {
        player().getInventory().setItem(3, new ItemStack(Items.COBBLESTONE, 16));
        player().setPos(16.5, 64, 0.5);
        set("Scaffold", "AutoSwitch", false);
        on("Scaffold");
        tick(1);
        assertEquals(Blocks.AIR, block(16, 63, 0));
        player().getInventory().setSelectedSlot(3);
        tick(1);
        assertEquals(Blocks.COBBLESTONE, block(16, 63, 0));
    }

    @Test
    void speedSetsTheGroundSpeed() {
        ground(true);
        key(KEY_W, true);
        on("Speed");
        tick(1);
        assertMotion(0, 0, 0.2158 * 1.4);
    }

    @Test
    void speedLeavesTheAirAndStandingStill() {
        on("Speed");
        key(KEY_W, true);
        move(0, 0.3, 0.1);
        tick(1);
        assertMotion(0, 0.3, 0.1);
        ground(true);
        key(KEY_W, false);
        tick(1);
        assertMotion(0, 0.3, 0.1);
    }

    @Test
    void spiderClimbsTheWall() {
        setBlock(1, 64, 0, Blocks.STONE);
        player().horizontalCollision = true;
        key(KEY_W, true);
        on("Spider");
        tick(1);
        assertMotion(0, 0.2, 0);
        assertTrue(player().onClimbable());
        off("Spider");
        assertFalse(Spider.enabled);
        assertFalse(player().onClimbable());
    }

    @Test
    void spiderNeedsMovementInputUnlessRequireInputIsOff() {
        setBlock(1, 64, 0, Blocks.STONE);
        on("Spider");
        tick(1);
        assertMotion(0, 0, 0);
        set("Spider", "RequireInput", false);
        tick(1);
        assertMotion(0, 0.2, 0);
    }

    @Test
    void stepRaisesTheStepHeightAndOffPutsItBack() {
        on("Step");
        tick(1);
        assertEquals(1.5, player().getAttributeBaseValue(Attributes.STEP_HEIGHT));
        off("Step");
        assertEquals(0.6, player().getAttributeBaseValue(Attributes.STEP_HEIGHT));
    }
}
