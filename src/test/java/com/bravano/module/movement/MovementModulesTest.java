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
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.vehicle.boat.Boat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The modules of the movement folder, each with the keys a player holds and a scene made for it. */
class MovementModulesTest extends MoveTest {

    // ── jumping ───────────────────────────────────────────────────────────────

    @Test
    void airJumpJumpsAgainInMidAir() {
        on("AirJump");
        player().fallDistance = 4;
        key(KEY_SPACE, true);
        tick(1);
        assertMotion(0, 0.42, 0);
        assertEquals(0, player().fallDistance);
    }

    @Test
    void airJumpCountsOnlyAFreshPress() {
        key(KEY_SPACE, true);
        on("AirJump");
        tick(1);
        assertMotion(0, 0, 0); // held when enabled: not a press
        key(KEY_SPACE, false);
        tick(1);
        key(KEY_SPACE, true);
        tick(1);
        assertMotion(0, 0.42, 0);
        move(0, -0.5, 0);
        tick(1);
        assertMotion(0, -0.5, 0); // still held: no second jump
    }

    @Test
    void autoJumpJumpsOnTheGround() {
        ground(true);
        on("AutoJump");
        tick(1);
        assertMotion(0, 0.42, 0);
    }

    @Test
    void autoJumpWaitsInTheAirInWaterAndBehindAScreen() {
        on("AutoJump");
        tick(1);
        assertMotion(0, 0, 0);
        ground(true);
        openScreen();
        tick(1);
        assertMotion(0, 0, 0);
        mc().gui.setScreen(null);
        setBlock(0, 64, 0, Blocks.WATER);
        tick(1);
        assertMotion(0, 0, 0);
    }

    @Test
    void bunnyhopJumpsOnLandingWhileMoving() {
        ground(true);
        key(KEY_W, true);
        on("Bunnyhop");
        tick(1);
        assertMotion(0, 0.42, 0);
    }

    @Test
    void bunnyhopStopsStandingStillOrSneaking() {
        ground(true);
        on("Bunnyhop");
        tick(1);
        assertMotion(0, 0, 0);
        key(KEY_W, true);
        key(KEY_LSHIFT, true);
        tick(1);
        assertMotion(0, 0, 0);
        key(KEY_LSHIFT, false);
        tick(1);
        assertMotion(0, 0.42, 0);
    }

    @Test
    void noJumpDelayJumpsEveryTickWhileJumpIsHeld() {
        ground(true);
        key(KEY_SPACE, true);
        tick(1);
        move(0, 0, 0);
        tick(1);
        assertMotion(0, 0, 0); // the game waits before the next jump
        on("NoJumpDelay");
        tick(1);
        move(0, 0, 0);
        tick(1);
        assertMotion(0, 0.42, 0);
        move(0, 0, 0);
        tick(1);
        assertMotion(0, 0.42, 0);
    }

    @Test
    void jetpackClimbsWhileJumpIsHeldAndFallsWhenLetGo() {
        player().fallDistance = 4;
        key(KEY_SPACE, true);
        on("Jetpack");
        tick(1);
        assertMotion(0, 0.4, 0);
        assertEquals(0, player().fallDistance);
        key(KEY_SPACE, false);
        move(0, -0.3, 0);
        tick(1);
        assertMotion(0, -0.3, 0);
    }

    @Test
    void longJumpLeapsForwardOnTakeOff() {
        ground(true);
        key(KEY_W, true);
        on("LongJump");
        tick(1);
        ground(false);
        move(0, 0.42, 0);
        tick(1);
        assertMotion(0, 0.42, 1.6);
        move(0, 0.3, 1);
        tick(1);
        assertMotion(0, 0.3, 1); // only the take-off tick
    }

    @Test
    void longJumpWithoutInputIsANormalJump() {
        ground(true);
        on("LongJump");
        tick(1);
        ground(false);
        move(0, 0.42, 0);
        tick(1);
        assertMotion(0, 0.42, 0);
    }

    @Test
    void parkourJumpsAtTheEdge() {
        ground(true);
        player().setPos(15.9, 64, 0.5); // the floor ends at x 16
        move(0.2, 0, 0);
        key(KEY_W, true);
        on("Parkour");
        tick(1);
        assertMotion(0.2, 0.42, 0);
    }

    @Test
    void parkourEdgeSettingIsHowFarAheadItLooksAndSneakHolds() {
        ground(true);
        player().setPos(15.8, 64, 0.5);
        move(0.2, 0, 0);
        key(KEY_W, true);
        on("Parkour");
        tick(1);
        assertMotion(0.2, 0, 0);
        set("Parkour", "Edge", 0.3);
        key(KEY_LSHIFT, true);
        tick(1);
        assertMotion(0.2, 0, 0);
        key(KEY_LSHIFT, false);
        tick(1);
        assertMotion(0.2, 0.42, 0);
    }

    // ── falling and ledges ───────────────────────────────────────────────────

    @Test
    void antiVoidPutsYouBackWhereYouLastStood() {
        ground(true);
        on("AntiVoid");
        tick(1);
        ground(false);
        player().setPos(5, -80, 5);
        move(0, -3, 0);
        player().fallDistance = 140;
        tick(1);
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
        assertMotion(0, -1, 0);
        player().setPos(5, -80, 5);
        tick(1);
        assertEquals(new Vec3(5, -80, 5), player().position());
        assertMotion(0, 0, 0);
    }

    @Test
    void glideCapsTheFallSpeed() {
        move(0.2, -0.8, 0);
        player().fallDistance = 5;
        on("Glide");
        tick(1);
        assertMotion(0.2, -0.1, 0);
        assertEquals(0, player().fallDistance);
    }

    @Test
    void glideLeavesRisingAndGroundAloneAndFallSpeedSetsTheCap() {
        set("Glide", "FallSpeed", 0.3);
        on("Glide");
        move(0, 0.4, 0);
        tick(1);
        assertMotion(0, 0.4, 0);
        move(0, -0.8, 0);
        tick(1);
        assertMotion(0, -0.3, 0);
        ground(true);
        move(0, -0.8, 0);
        tick(1);
        assertMotion(0, -0.8, 0);
    }

    @Test
    void reverseStepSnapsDownOffALedge() {
        player().setPos(0.5, 65, 0.5); // one block above the floor
        ground(true);
        on("ReverseStep");
        ground(false);
        tick(1);
        assertMotion(0, -1, 0);
    }

    @Test
    void reverseStepLeavesJumpsAndDropsDeeperThanMaxDrop() {
        player().setPos(0.5, 65, 0.5);
        ground(true);
        on("ReverseStep");
        ground(false);
        move(0, 0.42, 0);
        tick(1);
        assertMotion(0, 0.42, 0);
        player().setPos(0.5, 67, 0.5);
        ground(true);
        tick(1);
        ground(false);
        move(0, 0, 0);
        tick(1);
        assertMotion(0, 0, 0);
    }

    @Test
    void safewalkStopsAtTheEdge() {
        ground(true);
        player().setPos(15.8, 64, 0.5);
        move(0.3, -0.08, 0);
        on("Safewalk");
        tick(1);
        assertMotion(0, -0.08, 0);
    }

    @Test
    void safewalkLookAheadSetsHowFarItLooks() {
        ground(true);
        player().setPos(15.5, 64, 0.5);
        move(0.3, 0, 0);
        on("Safewalk");
        tick(1);
        assertMotion(0.3, 0, 0);
        set("Safewalk", "LookAhead", 2.0);
        tick(1);
        assertMotion(0, 0, 0);
    }

    // ── held keys ────────────────────────────────────────────────────────────

    @Test
    void autoWalkHoldsForward() {
        on("AutoWalk");
        tick(2);
        assertTrue(mc().options.keyUp.isDown());
        assertEquals(1, player().zza);
    }

    @Test
    void autoWalkLetsGoBehindAScreenAndWhenOff() {
        on("AutoWalk");
        openScreen();
        tick(1);
        assertFalse(mc().options.keyUp.isDown());
        mc().gui.setScreen(null);
        tick(1);
        assertTrue(mc().options.keyUp.isDown());
        off("AutoWalk");
        assertFalse(mc().options.keyUp.isDown());
    }

    @Test
    void sneakHoldsSneak() {
        on("Sneak");
        tick(2);
        assertTrue(mc().options.keyShift.isDown());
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
        assertFalse(mc().options.keyShift.isDown());
    }

    @Test
    void autoSwimHoldsJumpInWater() {
        setBlock(0, 64, 0, Blocks.WATER);
        on("AutoSwim");
        tick(1);
        assertTrue(mc().options.keyJump.isDown());
    }

    @Test
    void autoSwimLetsGoOnLandAndWhenOffButNotAJumpTheUserHolds() {
        setBlock(0, 64, 0, Blocks.WATER);
        on("AutoSwim");
        tick(1);
        setBlock(0, 64, 0, Blocks.AIR);
        tick(1);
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
        assertTrue(mc().options.keyJump.isDown());
        off("AutoSwim");
        assertFalse(mc().options.keyJump.isDown());
    }

    @Test
    void omniSprintSprintsBackwardsAndSideways() {
        key(KEY_S, true);
        on("OmniSprint");
        tick(1);
        assertTrue(player().isSprinting());
        key(KEY_S, false);
        key(KEY_A, true);
        tick(1);
        assertTrue(player().isSprinting());
    }

    @Test
    void omniSprintNeedsInputAndNoSneak() {
        on("OmniSprint");
        tick(1);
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
        assertTrue(mc().options.keyUp.isDown());
        assertTrue(mc().options.keyJump.isDown());
        key(KEY_W, false);
        tick(1);
        assertFalse(mc().options.keyUp.isDown());
    }

    @Test
    void guiMoveLeavesTheChatToTyping() {
        on("GUIMove");
        mc().gui.setScreen(new ChatScreen(""));
        key(KEY_W, true);
        tick(1);
        assertFalse(mc().options.keyUp.isDown());
    }

    // ── flying and vehicles ──────────────────────────────────────────────────

    private Boat rideBoat() {
        Boat boat = new Boat(level());
        boat.setPos(0.5, 64, 0.5);
        level().addEntity(boat);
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
        assertVec(boat.getDeltaMovement(), 0, 0.4, 0.8);
    }

    @Test
    void boatFlyHoversSinksOnSprintAndNeedsABoat() {
        Boat boat = rideBoat();
        boat.setDeltaMovement(0.2, -0.5, 0);
        on("BoatFly");
        tick(1);
        assertVec(boat.getDeltaMovement(), 0, 0, 0);
        mc().options.keySprint.setDown(true);
        tick(1);
        assertVec(boat.getDeltaMovement(), 0, -0.4, 0);
        player().stopRiding();
        boat.setDeltaMovement(0.2, -0.5, 0);
        tick(1);
        assertVec(boat.getDeltaMovement(), 0.2, -0.5, 0);
    }

    @Test
    void elytraBoostSpeedsUpTheGlideAlongTheLook() {
        glide();
        move(0, 0, 1);
        key(KEY_W, true);
        on("ElytraBoost");
        tick(1);
        assertMotion(0, 0, 1.05);
    }

    @Test
    void elytraBoostIsCappedAndNeedsForwardAndAnOpenElytra() {
        glide();
        move(0, 0, 2.49);
        key(KEY_W, true);
        on("ElytraBoost");
        tick(1);
        assertMotion(0, 0, 2.5);
        key(KEY_W, false);
        move(0, 0, 1);
        tick(1);
        assertMotion(0, 0, 1);
        key(KEY_W, true);
        player().stopFallFlying();
        tick(1);
        assertMotion(0, 0, 1);
    }

    @Test
    void elytraFlySteersWithTheMoveKeys() {
        glide();
        player().fallDistance = 6;
        key(KEY_W, true);
        key(KEY_SPACE, true);
        on("ElytraFly");
        tick(1);
        assertMotion(0, 0.5, 1);
        assertEquals(0, player().fallDistance);
    }

    @Test
    void elytraFlyHoversWithoutInputAndSinksOnSneak() {
        glide();
        move(0.3, -1, 2);
        on("ElytraFly");
        tick(1);
        assertMotion(0, 0, 0);
        key(KEY_LSHIFT, true);
        tick(1);
        assertMotion(0, -0.5, 0);
    }

    @Test
    void noClipFliesThroughBlocks() {
        key(KEY_SPACE, true);
        on("NoClip");
        tick(1);
        assertTrue(player().noPhysics);
        assertTrue(player().isNoGravity());
        assertMotion(0, 0.35, 0);
    }

    @Test
    void noClipHoversOrCoastsAndOffGivesPhysicsBack() {
        on("NoClip");
        move(0.3, 0, 0);
        tick(1);
        assertMotion(0, 0, 0);
        set("NoClip", "HoverWhenStill", false);
        move(0.3, 0, 0);
        tick(1);
        assertMotion(0.3, 0, 0);
        off("NoClip");
        assertFalse(player().noPhysics);
        assertFalse(player().isNoGravity());
    }

    // ── ladders and water ────────────────────────────────────────────────────

    @Test
    void fastClimbClimbsLaddersFaster() {
        setBlock(0, 64, 0, Blocks.LADDER);
        player().horizontalCollision = true;
        on("FastClimb");
        tick(1);
        assertMotion(0, 0.4, 0);
    }

    @Test
    void fastClimbClimbsOnlyWhenPushingOrJumpingAndNotSneaking() {
        setBlock(0, 64, 0, Blocks.LADDER);
        on("FastClimb");
        tick(1);
        assertMotion(0, 0, 0);
        key(KEY_SPACE, true);
        tick(1);
        assertMotion(0, 0.4, 0);
        move(0, 0, 0);
        key(KEY_LSHIFT, true);
        tick(1);
        assertMotion(0, 0, 0);
    }

    @Test
    void fastSwimSetsTheSwimSpeed() {
        setBlock(0, 64, 0, Blocks.WATER);
        move(0, -0.05, 0.1);
        key(KEY_W, true);
        on("FastSwim");
        tick(1);
        assertMotion(0, -0.05, 0.3);
        setBlock(0, 64, 0, Blocks.AIR);
        move(0, 0, 0.1);
        tick(1);
        assertMotion(0, 0, 0.1); // not on land
    }

    // ── following and teleports ──────────────────────────────────────────────

    private RemotePlayer otherPlayer(double x, double z) {
        RemotePlayer p = new RemotePlayer(level(), "Steve");
        p.setPos(x, 64, z);
        level().addEntity(p);
        return p;
    }

    @Test
    void followWalksAfterTheNearestPlayer() {
        otherPlayer(10.5, 0.5);
        otherPlayer(0.5, 20.5);
        ground(true);
        player().horizontalCollision = true;
        on("Follow");
        tick(1);
        assertTrue(mc().options.keyUp.isDown());
        assertTrue(player().getLookAngle().x > 0.99);
        assertMotion(0, 0.42, 0); // jumps the block it walked into
    }

    @Test
    void followStopsCloseByAndOutOfRangeAndLetsGoWhenOff() {
        RemotePlayer p = otherPlayer(2.5, 0.5);
        on("Follow");
        tick(1);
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
        assertFalse(mc().options.keyUp.isDown());
    }

    private void lookAt(int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        mc().hitResult = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
    }

    @Test
    void clickTPTeleportsOntoTheClickedBlock() {
        player().fallDistance = 3;
        on("ClickTP");
        lookAt(5, 63, 5);
        mc().options.keyUse.setDown(true);
        tick(1);
        assertEquals(new Vec3(5.5, 64, 5.5), player().position());
        assertEquals(0, player().fallDistance);
    }

    @Test
    void clickTPNeedsRoomToStandAndAFreshClick() {
        setBlock(5, 65, 5, Blocks.STONE);
        on("ClickTP");
        lookAt(5, 63, 5);
        mc().options.keyUse.setDown(true);
        tick(1);
        assertEquals(new Vec3(0.5, 64, 0.5), player().position());
        setBlock(5, 65, 5, Blocks.AIR);
        tick(1);
        assertEquals(new Vec3(0.5, 64, 0.5), player().position()); // still the same click
        mc().options.keyUse.setDown(false);
        tick(1);
        mc().options.keyUse.setDown(true);
        tick(1);
        assertEquals(new Vec3(5.5, 64, 5.5), player().position());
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
        assertEquals(1, mc().gameMode.piercingAttacks.size());
        assertEquals(4, inv.getSelectedSlot());
        tick(1);
        assertEquals(0, inv.getSelectedSlot());
        tick(6); // the next jab, 7 ticks after the first
        assertEquals(2, mc().gameMode.piercingAttacks.size());
        off("LungeDash");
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
        assertEquals(4, inv.getSelectedSlot());
        assertTrue(mc().gameMode.piercingAttacks.isEmpty());
        tick(1);
        tick(5);
        assertEquals(1, mc().gameMode.piercingAttacks.size());
        tick(1);
        assertEquals(2, mc().gameMode.piercingAttacks.size());
        assertEquals(4, inv.getSelectedSlot());
    }
}
