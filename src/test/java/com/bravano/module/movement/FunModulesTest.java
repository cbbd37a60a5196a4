/*
 * Drives each fun-folder movement module, plus Fullbright, through real game ticks, then checks
 * the player, the shared options or the packets sent. Each test sets up keys, blocks, position or
 * motion, switches a module on with MoveTest's helpers, runs tick, and reads back motion,
 * position, abilities or attributes. Motion figures are traced through one game step: 0.08 taken
 * off vertically, then the result multiplied by 0.98. Tests that change the shared gamma option
 * check that off puts it back.
 */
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
        // The game allows sprinting only above food level 6, so at 6 the module must hold off even
        // with W down.
        player().getFoodData().setFoodLevel(6);
        on("AutoSprint");
        tick(1);
        assertFalse(player().isSprinting());
        player().getFoodData().setFoodLevel(20);
        setBlock(0, 64, 1, Blocks.STONE);
        // With the player 0.6 wide, z 0.7 puts the front face at exactly z 1, flush with the
        // stone.
        player().setPos(0.5, 64, 0.7); // walking into a wall
        tick(1);
        assertFalse(player().isSprinting());
        // With food back at 20 and the stone gone, sprinting returns, so each of the two
        // conditions was what held it off.
        setBlock(0, 64, 1, Blocks.AIR);
        tick(1);
        assertTrue(player().isSprinting());
    }

    @Test
    void fullbrightRaisesGammaAndOffGivesItBack() {
        OptionInstance<Double> gamma = mc().options.gamma();
        // The gamma found before the test is the value off must restore.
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
        // Setting gamma while the module is on makes 0.7 the value to give back, even though the
        // next tick raises the live option to 1.0 again.
        gamma.set(0.7);
        tick(1);
        assertEquals(1.0, gamma.get());
        off("Fullbright");
        assertEquals(0.7, gamma.get());
        // off left 0.7 in the shared options, so the player's own value is put back for later
        // tests.
        gamma.set(own);
    }

    /**
     * Keeps only the StatusOnly moves from the packets the connection recorded as sent; these
     * carry no position, only the on-ground flag, so each one is a ground report.
     */
    private List<ServerboundMovePlayerPacket> groundReports() {
        return mc().getConnection().sent.stream().filter(p -> p instanceof ServerboundMovePlayerPacket.StatusOnly)
                .map(p -> (ServerboundMovePlayerPacket) p).toList();
    }

    @Test
    void noFallTellsTheServerYouAreOnTheGroundWhileFalling() {
        air();
        // 2.5 blocks is above the two-block line that the next test stays under with 1.5.
        player().fallDistance = 2.5;
        on("NoFall");
        tick(1);
        assertEquals(1, groundReports().size());
        assertTrue(groundReports().get(0).isOnGround());
        // The client's own fall distance is cleared as well as reported.
        assertEquals(0, player().fallDistance);
    }

    @Test
    void noFallStaysQuietBelowTwoBlocksAndGliding() {
        on("NoFall");
        air();
        player().fallDistance = 1.5;
        tick(1);
        // An open elytra with 5 blocks of fall must still send nothing.
        glide();
        player().fallDistance = 5;
        tick(1);
        // Counted over both ticks: neither the short fall nor the glide sent a report.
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
        // W and Space give 0.6 along z and y, with nothing taken off for gravity or drag.
        assertMotion(0, 0.6, 0.6);
        assertEquals(0, player().fallDistance);
        key(KEY_W, false);
        key(KEY_SPACE, false);
        tick(1);
        // The motion is zero on every axis after the keys go up.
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
        // The flying speed is a float, so it is compared within 1e-6.
        assertEquals(0.03f, a.getFlyingSpeed(), 1e-6);
        off("Fly");
        // a is the Abilities object read before off, so this checks that off changed it in place.
        assertFalse(a.mayfly || a.flying);
    }

    @Test
    void highJumpDoublesTheTakeOff() {
        on("HighJump");
        // One tick with the module on passes before Space goes down, so the jump is a fresh
        // take-off from the floor.
        tick(1);
        key(KEY_SPACE, true);
        tick(1);
        // The normal take-off after one step is (0.42 − 0.08) × 0.98 = 0.3332; doubled it is
        // 0.6664.
        double takeOff = (0.42 - 0.08) * 0.98 * 2;
        assertEquals(takeOff, vy(), 1e-6);
        tick(1);
        // The next tick is a plain step, (0.6664 − 0.08) × 0.98 ≈ 0.5747, so the doubling happens
        // only on the take-off tick.
        assertEquals((takeOff - 0.08) * 0.98, vy(), 1e-6); // once a jump
    }

    @Test
    void highJumpLeavesAStepOffALedge() {
        setBlock(0, 64, 0, Blocks.STONE);
        player().setPos(0.5, 65, 0.5);
        on("HighJump");
        // Two ticks let the player settle on the raised block before it is removed.
        tick(2);
        setBlock(0, 64, 0, Blocks.AIR);
        tick(1);
        // Walking off the edge keeps the plain fall from standing, (−0.0784 − 0.08) × 0.98 =
        // −0.155232, so a drop is not taken for a jump.
        assertEquals((-0.0784 - 0.08) * 0.98, vy(), 1e-6);
    }

    @Test
    void jesusHoldsYouOnTheWater() {
        // The block under the player's feet becomes water.
        setBlock(0, 63, 0, Blocks.WATER);
        move(0, 0, 0);
        player().fallDistance = 2;
        on("Jesus");
        tick(5);
        // After five ticks the player is still at the water's top, 64, counts as on the ground and
        // has no fall distance.
        assertEquals(64, player().getY());
        assertTrue(player().onGround());
        assertEquals(0, player().fallDistance);
    }

    @Test
    void jesusLiftsYouOutOfTheWater() {
        // Water in the player's own block puts them in it; the −0.3 sinking motion becomes a rise
        // of 0.12 in one tick.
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
        move(0, 0, 0);
        tick(2);
        // With the Lava option off the player sinks below 64 within two ticks.
        assertTrue(player().getY() < 64);
        set("Jesus", "Lava", true);
        // Lava is held again, so here sneaking is the only reason to sink.
        key(KEY_LSHIFT, true);
        // Each round starts from the same spot and zero motion, so only the key and the setting
        // differ.
        player().setPos(0.5, 64, 0.5);
        move(0, 0, 0);
        tick(2);
        assertTrue(player().getY() < 64);
        key(KEY_LSHIFT, false);
        player().setPos(0.5, 64, 0.5);
        move(0, 0, 0);
        tick(2);
        // Neither the option off nor Shift held: the player stays on the surface.
        assertEquals(64, player().getY());
    }

    @Test
    void scaffoldPlacesABlockUnderYou() {
        player().getInventory().setItem(3, new ItemStack(Items.COBBLESTONE, 16));
        player().setYRot(-90); // east, over the floor's edge at x 16
        player().setPos(15.5, 64, 0.5);
        key(KEY_W, true);
        on("Scaffold");
        // Twenty ticks walking east with the cobblestone in slot 3 while slot 0 is held.
        tick(20);
        assertTrue(player().getX() > 17);
        assertEquals(64, player().getY()); // walked out on the blocks it placed
        // The block under column 16 is the one the player walked out onto.
        assertEquals(Blocks.COBBLESTONE, block(16, 63, 0));
        assertEquals(0, player().getInventory().getSelectedSlot()); // the held slot is given back
    }

    @Test
    void scaffoldBridgesAheadUpToBlocksPerTick() {
        player().getInventory().setItem(0, new ItemStack(Items.COBBLESTONE, 16));
        player().setPos(16.2, 64, 0.5); // just past the floor's edge, moving on east
        // Moving half a block a tick east brings both column 16 and column 17 ahead of the player;
        // with BlocksPerTick at 1 only one may be placed per tick.
        move(0.5, 0, 0);
        set("Scaffold", "BlocksPerTick", 1);
        on("Scaffold");
        tick(1);
        assertEquals(Blocks.COBBLESTONE, block(16, 63, 0));
        assertEquals(Blocks.AIR, block(17, 63, 0));
        tick(1);
        // Column 17 comes on the second tick.
        assertEquals(Blocks.COBBLESTONE, block(17, 63, 0));
    }

    @Test
    void scaffoldWithoutAutoSwitchUsesOnlyTheHeldBlock() {
        player().getInventory().setItem(3, new ItemStack(Items.COBBLESTONE, 16));
        player().setPos(16.5, 64, 0.5);
        move(0, 0, 0);
        set("Scaffold", "AutoSwitch", false);
        on("Scaffold");
        tick(1);
        // AutoSwitch is off and slot 0 is held, so the cobblestone in slot 3 is never taken.
        assertEquals(Blocks.AIR, block(16, 63, 0));
        player().getInventory().setSelectedSlot(3);
        // The player is put back over the gap at 16.5 with no motion before the second try.
        player().setPos(16.5, 64, 0.5);
        move(0, 0, 0);
        tick(1);
        // With slot 3 held by hand, the same scene now places the block.
        assertEquals(Blocks.COBBLESTONE, block(16, 63, 0));
    }

    @Test
    void speedSetsTheGroundSpeed() {
        key(KEY_W, true);
        on("Speed");
        tick(1);
        // W moves a player with zero yaw along +z; the expected speed is 0.2158 × 1.4 = 0.30212.
        assertEquals(0.2158 * 1.4, player().getDeltaMovement().z, 1e-6);
    }

    @Test
    void speedLeavesTheAirAndStandingStill() {
        on("Speed");
        tick(1);
        assertEquals(0, player().getDeltaMovement().z); // standing still
        key(KEY_W, true);
        air();
        tick(1);
        assertEquals(0.02 * 0.91, player().getDeltaMovement().z, 1e-6); // in the air: the game's own air steering
    }

    @Test
    void spiderClimbsTheWall() {
        // A three-high stone column at x 1, right in front of the player.
        for (int y = 64; y <= 66; y++) setBlock(1, y, 0, Blocks.STONE);
        player().setYRot(-90);
        player().setPos(0.7, 64, 0.5); // facing the wall
        key(KEY_W, true);
        on("Spider");
        tick(10);
        // If the climb stops short of 65.5 in ten ticks, the message shows the height reached.
        assertTrue(player().getY() > 65.5, "" + player().getY());
        assertTrue(player().onClimbable());
        off("Spider");
        // Spider.enabled is a static flag, so off must clear it along with the climb.
        assertFalse(Spider.enabled);
        assertFalse(player().onClimbable());
    }

    @Test
    void spiderNeedsMovementInputUnlessRequireInputIsOffAndAWallItIsPressedAgainst() {
        setBlock(1, 64, 0, Blocks.STONE);
        // A sapling has no collision, so being pressed into it gives no wall.
        setBlock(0, 64, 1, Blocks.OAK_SAPLING);
        player().setPos(0.7, 64, 0.5);   // against the stone
        on("Spider");
        tick(1);
        // Against the stone with no keys, RequireInput, still on here, lets the player fall.
        assertTrue(vy() < 0);
        set("Spider", "RequireInput", false);
        tick(1);
        // With RequireInput off the wall alone gives a climb of 0.2.
        assertMotion(0, 0.2, 0);
        player().setPos(0.5, 64, 0.7);   // against the sapling, 0.2 off the stone: no wall
        tick(3);
        // Three ticks by the sapling, 0.2 off the stone, and the climb has stopped.
        assertTrue(vy() < 0);
    }

    @Test
    void stepRaisesTheStepHeightAndOffPutsItBack() {
        on("Step");
        tick(1);
        // Step sets the base step height to 1.5, and off restores 0.6.
        assertEquals(1.5, player().getAttributeBaseValue(Attributes.STEP_HEIGHT));
        off("Step");
        assertEquals(0.6, player().getAttributeBaseValue(Attributes.STEP_HEIGHT));
    }
}
