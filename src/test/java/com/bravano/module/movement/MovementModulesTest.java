/*
 * Runs each movement-folder module through real ticks with the keys a player would hold, grouped
 * into jumping, falling and ledges, held keys, flying and vehicles, ladders and water, following
 * and teleports, and the spear. Each test builds its scene with MoveTest's helpers, enables the
 * module, ticks, and checks motion, position, key states, the selected hotbar slot or the piercing
 * attacks the game mode recorded. Expected motion is traced through one game step: 0.08 taken off
 * vertically and the result multiplied by 0.98, while horizontal motion in the air gains 0.02 of
 * steering and is multiplied by 0.91.
 */
package com.bravano.module.movement;

import static com.mojang.blaze3d.platform.InputConstants.KEY_A;
import static com.mojang.blaze3d.platform.InputConstants.KEY_LSHIFT;
import static com.mojang.blaze3d.platform.InputConstants.KEY_S;
import static com.mojang.blaze3d.platform.InputConstants.KEY_SPACE;
import static com.mojang.blaze3d.platform.InputConstants.KEY_W;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.vehicle.boat.Boat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The modules of the movement folder, each with the keys a player holds and a scene made for it. */
class MovementModulesTest extends MoveTest {

    // ── jumping ───────────────────────────────────────────────────────────────

    @Test
    void airJumpJumpsAgainInMidAir() {
        on("AirJump");
        air();
        player().fallDistance = 4;
        key(KEY_SPACE, true);
        tick(1);
        // AirJump gives the full 0.42 take-off in mid-air and clears the fall distance.
        assertMotion(0, 0.42, 0);
        assertEquals(0, player().fallDistance);
    }

    @Test
    void airJumpCountsOnlyAFreshPress() {
        air();
        key(KEY_SPACE, true);
        on("AirJump");
        tick(1);
        assertTrue(vy() < 0); // held when enabled: not a press
        key(KEY_SPACE, false);
        // Letting Space go for one tick makes the next press a fresh one.
        tick(1);
        key(KEY_SPACE, true);
        tick(1);
        assertMotion(0, 0.42, 0);
        tick(1);
        assertEquals((0.42 - 0.08) * 0.98, vy(), 1e-6); // still held: no second jump
    }

    @Test
    void autoJumpJumpsOnTheGround() {
        on("AutoJump");
        tick(1);
        // On the floor with no keys, the first tick already gives the 0.42 take-off.
        assertMotion(0, 0.42, 0);
    }

    @Test
    void autoJumpWaitsInTheAirInWaterAndBehindAScreen() {
        air();
        on("AutoJump");
        tick(1);
        // air() leaves the player falling, so no jump is made in mid-air.
        assertTrue(vy() < 0);
        player().setPos(0.5, 64, 0.5);
        openScreen();
        tick(1);
        // Back on the floor, the player stands on the ground with a screen open yet does not jump.
        assertTrue(player().onGround());
        assertTrue(vy() < 0);
        mc().gui.setScreen(null);
        // Water in the player's own block: no jump even though the screen is closed.
        setBlock(0, 64, 0, Blocks.WATER);
        tick(1);
        assertTrue(vy() < 0);
    }

    @Test
    void bunnyhopJumpsOnLandingWhileMoving() {
        key(KEY_W, true);
        on("Bunnyhop");
        tick(1);
        // With W held on the floor the player jumps at 0.42.
        assertEquals(0.42, vy(), 1e-6);
    }

    @Test
    void bunnyhopStopsStandingStillOrSneaking() {
        on("Bunnyhop");
        tick(1);
        assertTrue(vy() < 0);
        key(KEY_W, true);
        key(KEY_LSHIFT, true);
        tick(1);
        // Sneaking with W held still stops Bunnyhop from jumping.
        assertTrue(vy() < 0);
        key(KEY_LSHIFT, false);
        tick(1);
        assertEquals(0.42, vy(), 1e-6);
    }

    @Test
    void noJumpDelayJumpsEveryTickWhileJumpIsHeld() {
        setBlock(0, 66, 0, Blocks.STONE); // a low ceiling: a jump is back on the floor within three ticks
        key(KEY_SPACE, true);
        tick(4);
        assertEquals(64, player().getY(), 1e-9); // landed, and the game waits before the next jump
        on("NoJumpDelay");
        tick(2);
        // Two ticks with the module on are enough for a new jump to lift the player above 64.
        assertTrue(player().getY() > 64);
    }

    @Test
    void jetpackClimbsWhileJumpIsHeldAndFallsWhenLetGo() {
        player().fallDistance = 4;
        key(KEY_SPACE, true);
        on("Jetpack");
        tick(1);
        // While jump is held Jetpack sets 0.4 straight up and clears the fall distance.
        assertMotion(0, 0.4, 0);
        assertEquals(0, player().fallDistance);
        // Once Space is let go the next tick is a plain step: (0.4 − 0.08) × 0.98 = 0.3136.
        key(KEY_SPACE, false);
        tick(1);
        assertEquals((0.4 - 0.08) * 0.98, vy(), 1e-6); // gravity takes over
    }

    @Test
    void longJumpLeapsForwardOnTakeOff() {
        key(KEY_W, true);
        on("LongJump");
        tick(1);
        key(KEY_SPACE, true);
        tick(1);
        // On the take-off tick LongJump adds 1.6 along z, the way W points at zero yaw, on top of
        // the 0.42 rise.
        assertMotion(0, 0.42, 1.6);
        // The next tick is plain air movement: (1.6 + 0.02) × 0.91 = 1.4742, with no second push.
        tick(1);
        assertEquals((1.6 + 0.02) * 0.91, player().getDeltaMovement().z, 1e-6); // only the take-off tick
    }

    @Test
    void longJumpWithoutInputIsANormalJump() {
        on("LongJump");
        key(KEY_SPACE, true);
        tick(1);
        // With no W there is no forward push, and one step after the take-off leaves (0.42 − 0.08)
        // × 0.98 = 0.3332.
        assertMotion(0, (0.42 - 0.08) * 0.98, 0);
    }

    @Test
    void parkourJumpsAtTheEdge() {
        player().setYRot(-90); // east: the floor ends at x 16
        player().setPos(15.5, 64, 0.5);
        key(KEY_W, true);
        on("Parkour");
        tick(2);
        // Two ticks in, the player is not yet near enough to the edge to jump.
        assertTrue(vy() < 0);
        tick(1);
        assertEquals(0.42, vy(), 1e-6);
        // The jump comes while the player is still over the floor, before x 16.
        assertTrue(player().getX() < 16);
    }

    @Test
    void parkourEdgeSettingIsHowFarAheadItLooksAndSneakHolds() {
        player().setYRot(-90);
        player().setPos(15.5, 64, 0.5);
        key(KEY_W, true);
        on("Parkour");
        tick(1);
        assertTrue(vy() < 0); // 0.15 ahead is still floor
        set("Parkour", "Edge", 0.4);
        key(KEY_LSHIFT, true);
        tick(1);
        assertTrue(vy() < 0); // the edge is within 0.4, but sneaking holds
        key(KEY_LSHIFT, false);
        tick(1);
        // With Shift let go and the edge within 0.4, the jump comes at once.
        assertEquals(0.42, vy(), 1e-6);
    }

    // ── falling and ledges ───────────────────────────────────────────────────

    @Test
    void antiVoidPutsYouBackWhereYouLastStood() {
        on("AntiVoid");
        // The tick on the floor records 0.5 64 0.5 as the last place the player stood.
        tick(1);
        // y −80 is below the bottom that y −60 stays above in the next test.
        player().setPos(5, -80, 5);
        move(0, -3, 0);
        player().fallDistance = 140;
        tick(1);
        // The player is put back at the recorded spot, stopped, with the fall cleared.
        assertEquals(new Vec3(0.5, 64, 0.5), player().position());
        assertMotion(0, 0, 0);
        assertEquals(0, player().fallDistance);
    }

    @Test
    void antiVoidLetsFallsAboveTheBottomGoAndOnlyHaltsWithoutKnownGround() {
        on("AntiVoid");
        player().setPos(5, -60, 5);
        move(0, -1, 0);
        tick(1);
        // At −60 only the game's step applies: (−1 − 0.08) × 0.98 = −1.0584.
        assertEquals((-1 - 0.08) * 0.98, vy(), 1e-6);
        player().setPos(5, -80, 5);
        // Below the bottom, with no tick spent on the floor to record a spot, the player is halted
        // where they are and x stays 5.
        tick(1);
        assertEquals(5, player().getX());
        assertMotion(0, 0, 0);
    }

    @Test
    void glideCapsTheFallSpeed() {
        air();
        move(0.2, -0.8, 0);
        player().fallDistance = 5;
        on("Glide");
        tick(1);
        // The horizontal 0.2 gets only air drag, 0.182, while the fall is capped at 0.1.
        assertMotion(0.2 * 0.91, -0.1, 0);
        assertEquals(0, player().fallDistance);
    }

    @Test
    void glideLeavesRisingAloneAndFallSpeedSetsTheCap() {
        air();
        set("Glide", "FallSpeed", 0.3);
        on("Glide");
        move(0, 0.4, 0);
        tick(1);
        // Rising motion is left to the game: (0.4 − 0.08) × 0.98 = 0.3136.
        assertEquals((0.4 - 0.08) * 0.98, vy(), 1e-6);
        move(0, -0.8, 0);
        tick(1);
        // A −0.8 fall is cut to the FallSpeed of 0.3.
        assertEquals(-0.3, vy(), 1e-6);
    }

    @Test
    void reverseStepSnapsDownOffALedge() {
        setBlock(0, 64, 0, Blocks.STONE);
        player().setPos(0.5, 65, 0.5); // on a block one above the floor
        on("ReverseStep");
        // Two ticks let the player settle on the block before it is removed.
        tick(2);
        setBlock(0, 64, 0, Blocks.AIR);
        tick(1);
        // On a one-block drop ReverseStep sets −1 straight down instead of the game's slow first
        // fall step.
        assertMotion(0, -1, 0);
    }

    @Test
    void reverseStepLeavesJumpsAndDropsDeeperThanMaxDrop() {
        on("ReverseStep");
        key(KEY_SPACE, true);
        tick(1);
        // A jump is left alone: the usual 0.3332 after one step.
        assertEquals((0.42 - 0.08) * 0.98, vy(), 1e-6);
        key(KEY_SPACE, false);
        setBlock(0, 66, 0, Blocks.STONE); // a pillar top three blocks above the floor
        player().setPos(0.5, 67, 0.5);
        move(0, 0, 0);
        // Three ticks to land on the pillar top before it is removed.
        tick(3);
        assertTrue(player().onGround());
        setBlock(0, 66, 0, Blocks.AIR);
        tick(1);
        // A three-block drop is deeper than MaxDrop allows, so the plain fall (−0.0784 − 0.08) ×
        // 0.98 = −0.155232 remains.
        assertEquals((-0.0784 - 0.08) * 0.98, vy(), 1e-6);
    }

    @Test
    void safewalkStopsAtTheEdge() {
        player().setPos(15.5, 64, 0.5);
        move(0.4, -0.08, 0);
        on("Safewalk");
        tick(1);
        // The 0.4 step east from 15.5 stops at 15.9, short of the edge at 16, and the horizontal
        // motion is zeroed.
        assertEquals(15.9, player().getX(), 1e-9);
        assertMotion(0, -0.0784, 0);
    }

    @Test
    void safewalkLookAheadSetsHowFarItLooks() {
        player().setPos(15.5, 64, 0.5);
        move(0.3, -0.08, 0);
        on("Safewalk");
        tick(1);
        // With the starting look-ahead the 0.3 step is let through and only slowed, to 0.3 × 0.546
        // = 0.1638.
        assertEquals(0.3 * 0.546, player().getDeltaMovement().x, 1e-6);
        set("Safewalk", "LookAhead", 2.0);
        player().setPos(15.5, 64, 0.5);
        move(0.3, -0.08, 0);
        tick(1);
        // A LookAhead of 2.0 sees the edge from 15.5 and stops the step entirely.
        assertEquals(0, player().getDeltaMovement().x);
    }

    // ── held keys ────────────────────────────────────────────────────────────

    @Test
    void autoWalkHoldsForward() {
        on("AutoWalk");
        tick(2);
        assertTrue(mc().options.keyUp.isDown());
        // AutoWalk presses the forward key itself, so the player's forward input zza reads 1.
        assertEquals(1, player().zza);
    }

    @Test
    void autoWalkLetsGoBehindAScreenAndWhenOff() {
        on("AutoWalk");
        openScreen();
        tick(1);
        // Behind a screen the forward key is let go.
        assertFalse(mc().options.keyUp.isDown());
        mc().gui.setScreen(null);
        tick(1);
        assertTrue(mc().options.keyUp.isDown());
        off("AutoWalk");
        // off releases the key at once, without a tick.
        assertFalse(mc().options.keyUp.isDown());
    }

    @Test
    void sneakHoldsSneak() {
        on("Sneak");
        tick(2);
        assertTrue(mc().options.keyShift.isDown());
        // The held key reaches the player as well as the key state.
        assertTrue(player().isShiftKeyDown());
    }

    @Test
    void sneakLetsGoBehindAScreenAndWhenOff() {
        on("Sneak");
        openScreen();
        tick(1);
        assertFalse(mc().options.keyShift.isDown());
        mc().gui.setScreen(null);
        tick(1);
        assertTrue(mc().options.keyShift.isDown());
        off("Sneak");
        // off releases Shift at once, without a tick.
        assertFalse(mc().options.keyShift.isDown());
    }

    @Test
    void autoSwimHoldsJumpInWater() {
        setBlock(0, 64, 0, Blocks.WATER);
        on("AutoSwim");
        tick(1);
        // Water in the player's own block: AutoSwim holds jump.
        assertTrue(mc().options.keyJump.isDown());
    }

    @Test
    void autoSwimLetsGoOnLandAndWhenOffButNotAJumpTheUserHolds() {
        setBlock(0, 64, 0, Blocks.WATER);
        on("AutoSwim");
        tick(1);
        setBlock(0, 64, 0, Blocks.AIR);
        tick(1);
        // On land the jump it was holding is released.
        assertFalse(mc().options.keyJump.isDown());
        key(KEY_SPACE, true);
        setBlock(0, 64, 0, Blocks.WATER);
        tick(1);
        setBlock(0, 64, 0, Blocks.AIR);
        tick(1);
        assertTrue(mc().options.keyJump.isDown()); // the user's own jump, held through the water
        key(KEY_SPACE, false);
        setBlock(0, 64, 0, Blocks.WATER);
        tick(1);
        // With the user's Space let go, going back into water makes AutoSwim hold jump again; off
        // then releases it.
        assertTrue(mc().options.keyJump.isDown());
        off("AutoSwim");
        assertFalse(mc().options.keyJump.isDown());
    }

    @Test
    void omniSprintSprintsBackwardsAndSideways() {
        key(KEY_S, true);
        on("OmniSprint");
        tick(1);
        // Backwards input alone sprints.
        assertTrue(player().isSprinting());
        key(KEY_S, false);
        key(KEY_A, true);
        tick(1);
        // Sideways input alone sprints too.
        assertTrue(player().isSprinting());
    }

    @Test
    void omniSprintNeedsInputAndNoSneak() {
        on("OmniSprint");
        tick(1);
        // With no movement keys there is no sprint.
        assertFalse(player().isSprinting());
        key(KEY_S, true);
        key(KEY_LSHIFT, true);
        tick(1);
        assertFalse(player().isSprinting());
        key(KEY_LSHIFT, false);
        tick(1);
        assertTrue(player().isSprinting());
    }

    @Test
    void guiMovePassesTheMoveKeysThroughAScreen() {
        on("GUIMove");
        openScreen();
        key(KEY_W, true);
        key(KEY_SPACE, true);
        tick(1);
        // With a screen open, W and Space still reach the key states.
        assertTrue(mc().options.keyUp.isDown());
        assertTrue(mc().options.keyJump.isDown());
        key(KEY_W, false);
        tick(1);
        // Letting go of W lets go of forward, so the keys are followed, not latched.
        assertFalse(mc().options.keyUp.isDown());
    }

    @Test
    void guiMoveLeavesTheChatToTyping() {
        on("GUIMove");
        mc().gui.setScreen(new ChatScreen(""));
        key(KEY_W, true);
        tick(1);
        // A chat screen gets the typing, so W does not press forward.
        assertFalse(mc().options.keyUp.isDown());
    }

    // ── flying and vehicles ──────────────────────────────────────────────────

    private Boat rideBoat() {
        Boat boat = new Boat(level());
        boat.setPos(0.5, 64, 0.5);
        level().addEntity(boat);
        // The boat is placed at the player's spot and mounted directly, with no tick in between.
        player().startRiding(boat);
        return boat;
    }

    @Test
    void boatFlyFliesTheBoat() {
        Boat boat = rideBoat();
        key(KEY_W, true);
        key(KEY_SPACE, true);
        on("BoatFly");
        tick(1);
        // The boat, not the player, gets 0.4 up and 0.8 forward.
        assertVec(boat.getDeltaMovement(), 0, 0.4, 0.8);
    }

    @Test
    void boatFlyHoversSinksOnSprintAndNeedsABoat() {
        Boat boat = rideBoat();
        boat.setDeltaMovement(0.2, -0.5, 0);
        on("BoatFly");
        tick(1);
        // With no keys the boat's earlier motion is replaced by a hover.
        assertVec(boat.getDeltaMovement(), 0, 0, 0);
        mc().options.keySprint.setDown(true);
        tick(1);
        // Sprint sinks the boat at 0.4.
        assertVec(boat.getDeltaMovement(), 0, -0.4, 0);
        player().stopRiding();
        boat.setDeltaMovement(0.2, -0.5, 0);
        tick(1);
        // Once the player has stepped off, BoatFly leaves the boat's motion as set.
        assertVec(boat.getDeltaMovement(), 0.2, -0.5, 0);
    }

    @Test
    void elytraBoostSpeedsUpTheGlideAlongTheLook() {
        glide();
        move(0, 0, 1);
        key(KEY_W, true);
        on("ElytraBoost");
        tick(1);
        // Gliding at 1 along z, the expected z is (1 + 0.02) × 0.91 + 0.05 = 0.9782, the last 0.05
        // being the boost.
        assertEquals((1 + 0.02) * 0.91 + 0.05, player().getDeltaMovement().z, 1e-6);
    }

    @Test
    void elytraBoostIsCappedAndNeedsForwardAndAnOpenElytra() {
        glide();
        move(0, 0, 2.8);
        key(KEY_W, true);
        on("ElytraBoost");
        tick(1);
        // 2.8 is above the cap, so the speed comes out at exactly 2.5.
        assertEquals(2.5, player().getDeltaMovement().length(), 1e-6);
        key(KEY_W, false);
        move(0, 0, 1);
        tick(1);
        // With no W there is no boost and no steering: 1 × 0.91 = 0.91.
        assertEquals(0.91, player().getDeltaMovement().z, 1e-6);
        key(KEY_W, true);
        player().stopFallFlying();
        tick(1);
        // With the elytra closed, W gives only plain air steering: (0.91 + 0.02) × 0.91 = 0.8463.
        assertEquals((0.91 + 0.02) * 0.91, player().getDeltaMovement().z, 1e-6);
    }

    @Test
    void elytraFlySteersWithTheMoveKeys() {
        glide();
        player().fallDistance = 6;
        key(KEY_W, true);
        key(KEY_SPACE, true);
        on("ElytraFly");
        tick(1);
        // W gives 1 forward and Space 0.5 up, and the fall distance is cleared.
        assertMotion(0, 0.5, 1);
        assertEquals(0, player().fallDistance);
    }

    @Test
    void elytraFlyHoversWithoutInputAndSinksOnSneak() {
        glide();
        move(0.3, -1, 2);
        on("ElytraFly");
        tick(1);
        // With no input any leftover motion is replaced by a hover.
        assertMotion(0, 0, 0);
        key(KEY_LSHIFT, true);
        tick(1);
        // Shift sinks at 0.5.
        assertMotion(0, -0.5, 0);
    }

    @Test
    void noClipFliesThroughBlocks() {
        key(KEY_SPACE, true);
        on("NoClip");
        tick(1);
        // NoClip turns off collisions and gravity and rises at 0.35 on Space.
        assertTrue(player().noPhysics);
        assertTrue(player().isNoGravity());
        assertMotion(0, 0.35, 0);
    }

    @Test
    void noClipHoversOrCoastsAndOffGivesPhysicsBack() {
        on("NoClip");
        move(0.3, 0, 0);
        tick(1);
        // With HoverWhenStill still on, the 0.3 drift is stopped.
        assertMotion(0, 0, 0);
        set("NoClip", "HoverWhenStill", false);
        move(0.3, 0, 0);
        tick(1);
        assertMotion(0.3 * 0.91, 0, 0); // coasts, slowed only by the air
        off("NoClip");
        assertFalse(player().noPhysics);
        // off gives back collisions and gravity at once.
        assertFalse(player().isNoGravity());
    }

    // ── ladders and water ────────────────────────────────────────────────────

    @Test
    void fastClimbClimbsLaddersFaster() {
        setBlock(0, 64, 0, Blocks.LADDER);
        setBlock(1, 64, 0, Blocks.STONE);
        player().setYRot(-90);
        player().setPos(0.7, 64, 0.5); // on the ladder, against the wall it hangs on
        key(KEY_W, true);
        on("FastClimb");
        tick(1);
        // Pushing W into the ladder's wall climbs at 0.4.
        assertEquals(0.4, vy(), 1e-6);
    }

    @Test
    void fastClimbClimbsOnlyWhenPushingOrJumpingAndNotSneaking() {
        setBlock(0, 64, 0, Blocks.LADDER);
        on("FastClimb");
        tick(1);
        // On a ladder with no keys the player is still falling.
        assertTrue(vy() < 0);
        key(KEY_SPACE, true);
        tick(1);
        assertEquals(0.4, vy(), 1e-6);
        // Sneaking hands the climb back to the game: (0.2 − 0.08) × 0.98 = 0.1176.
        key(KEY_LSHIFT, true);
        tick(1);
        assertEquals((0.2 - 0.08) * 0.98, vy(), 1e-6); // the game's own climb
    }

    @Test
    void fastSwimSetsTheSwimSpeed() {
        setBlock(0, 64, 0, Blocks.WATER);
        move(0, -0.05, 0.1);
        key(KEY_W, true);
        on("FastSwim");
        tick(1);
        // In water FastSwim sets 0.3 forward and leaves the vertical −0.05 alone.
        assertMotion(0, -0.05, 0.3);
        setBlock(0, 64, 0, Blocks.AIR);
        tick(1);
        assertTrue(player().getDeltaMovement().z < 0.3); // not on land
    }

    // ── following and teleports ──────────────────────────────────────────────

    private RemotePlayer otherPlayer(double x, double z) {
        // A named remote player, added at height 64 on the floor.
        RemotePlayer p = new RemotePlayer(level(), "Steve");
        p.setPos(x, 64, z);
        level().addEntity(p);
        return p;
    }

    @Test
    void followWalksAfterTheNearestPlayer() {
        otherPlayer(10.5, 0.5);
        // Of the two, the one 10 blocks along x is nearer than the one 20 along z and is the one
        // to follow.
        otherPlayer(0.5, 20.5);
        setBlock(1, 64, 0, Blocks.STONE);
        player().setPos(0.7, 64, 0.5); // against a block on the way
        on("Follow");
        tick(1);
        assertTrue(mc().options.keyUp.isDown());
        // Turned toward the target along +x, the look vector's x is above 0.99.
        assertTrue(player().getLookAngle().x > 0.99);
        tick(1);
        assertEquals(0.42, vy(), 1e-6); // jumps the block it walked into
    }

    @Test
    void followStopsCloseByAndOutOfRangeAndLetsGoWhenOff() {
        RemotePlayer p = otherPlayer(2.5, 0.5);
        on("Follow");
        tick(1);
        // Two blocks away is near enough to stop walking.
        assertFalse(mc().options.keyUp.isDown());
        p.setPos(40.5, 64, 0.5);
        key(KEY_W, true);
        tick(1);
        assertTrue(mc().options.keyUp.isDown()); // nobody in range: the user's own W is left alone
        key(KEY_W, false);
        p.setPos(10.5, 64, 0.5);
        tick(1);
        assertTrue(mc().options.keyUp.isDown());
        off("Follow");
        // off releases the forward key.
        assertFalse(mc().options.keyUp.isDown());
    }

    @Test
    void clickTPTeleportsOntoTheClickedBlock() {
        player().fallDistance = 3;
        on("ClickTP");
        look(new Vec3(3.5, 64, 2.5));
        // The use key is pressed through the options, as a right click would be.
        mc().options.keyUse.setDown(true);
        tick(1);
        // Looking at 3.5 64 2.5 puts the player there, standing on the block below, with the fall
        // cleared.
        assertEquals(new Vec3(3.5, 64, 2.5), player().position());
        assertEquals(0, player().fallDistance);
    }

    @Test
    void clickTPNeedsRoomToStandAndAFreshClick() {
        setBlock(3, 65, 2, Blocks.STONE);
        on("ClickTP");
        look(new Vec3(3.5, 64, 2.5));
        mc().options.keyUse.setDown(true);
        tick(1);
        // Stone at head height above the target leaves no room to stand, so the player stays put.
        assertEquals(new Vec3(0.5, 64, 0.5), player().position());
        setBlock(3, 65, 2, Blocks.AIR);
        tick(1);
        assertEquals(new Vec3(0.5, 64, 0.5), player().position()); // still the same click
        mc().options.keyUse.setDown(false);
        tick(1);
        // A release and a new press make a fresh click.
        mc().options.keyUse.setDown(true);
        tick(1);
        assertEquals(new Vec3(3.5, 64, 2.5), player().position());
    }

    // ── spear ────────────────────────────────────────────────────────────────

    @Test
    void lungeDashJabsWithTheSpearAndSwapsBack() {
        Inventory inv = player().getInventory();
        inv.setItem(4, new ItemStack(Items.IRON_SPEAR));
        on("LungeDash");
        tick(6); // the timer runs down without W, so the jab is ready when W goes down
        key(KEY_W, true);
        tick(1);
        // The jab swaps to the spear in slot 4 and records one piercing attack.
        assertEquals(1, mc().gameMode.piercingAttacks.size());
        assertEquals(4, inv.getSelectedSlot());
        tick(1);
        // One tick later the held slot is back at 0.
        assertEquals(0, inv.getSelectedSlot());
        tick(6); // the next jab, 7 ticks after the first
        assertEquals(2, mc().gameMode.piercingAttacks.size());
        off("LungeDash");
        // off leaves slot 0 held.
        assertEquals(0, inv.getSelectedSlot());
    }

    @Test
    void lungeDashWithoutSwapKeepsTheSpearAndJabsEveryInterval() {
        Inventory inv = player().getInventory();
        inv.setItem(4, new ItemStack(Items.IRON_SPEAR));
        set("LungeDash", "Swap", false);
        on("LungeDash");
        tick(6);
        assertTrue(mc().gameMode.piercingAttacks.isEmpty()); // W not held
        key(KEY_W, true);
        tick(1);
        // Without Swap the spear's slot is selected and kept, and the first tick with W makes no
        // jab yet.
        assertEquals(4, inv.getSelectedSlot());
        assertTrue(mc().gameMode.piercingAttacks.isEmpty());
        tick(1);
        tick(5);
        // The first jab comes after 1 + 1 + 5 = 7 ticks with W held.
        assertEquals(1, mc().gameMode.piercingAttacks.size());
        tick(1);
        // One more tick gives a second jab, still from slot 4.
        assertEquals(2, mc().gameMode.piercingAttacks.size());
        assertEquals(4, inv.getSelectedSlot());
    }
}
