/*
 * Drives the pathing, combat, mining and building modules end to end in the shared scene. Each
 * test shapes terrain, adds mobs or players, points the player's view and enables a module by name
 * with settings. It then reads the planned route from route(m, n) and advances the client with
 * tick. Results are read from the walk key, the player's yaw, the item uses, destroyed blocks and
 * attacks recorded by gameMode, and the chat lines the modules print. Modules are expected to turn
 * themselves off when they arrive, finish or fail.
 */
package com.bravano.module.pathing;

import static org.junit.jupiter.api.Assertions.*;

import com.bravano.module.Module;
import com.bravano.util.RotationUtil;
import com.bravano.util.path.PathNode;

import java.util.List;

import net.minecraft.client.player.RemotePlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class PathingModulesTest extends PathingScene {

    // ── Goto ───────────────────────────────────────────────────────────────

    /** Floor out to x = 24, a wall across x = 10 over z0..z1 with a slot at (10, 64, 0) to look through at (20, 63, 0). */
    static Module gotoScene(int z0, int z1, boolean dig, boolean build) {
        // Extends the floor to x = 24 and builds a two-high dirt wall along x = 10. Only the lower
        // block of the slot at (10, 64, 0) is cleared, so the gap passes the look ray but is too
        // low for the player to walk through.
        fill(16, 63, -16, 24, 63, 15, Blocks.STONE);
        fill(10, 64, z0, 10, 65, z1, Blocks.DIRT);
        setBlock(10, 64, 0, Blocks.AIR);
        // The target is taken from where the player looks, so look is set before the module is
        // enabled.
        look(new Vec3(20.5, 64, 0.5));
        Module m = module("Goto");
        set(m, "DigThrough", dig);
        set(m, "BuildBridges", build);
        m.setEnabled(true);
        return m;
    }

    static void assertArrived(Module m) {
        assertFalse(m.isEnabled());
        // The arrival point is the standing block (20, 64, 0), one above the looked-at floor
        // block.
        assertEquals("[PvE] Goto: arrived at 20, 64, 0.", lastChat());
    }

    @Test
    void gotoWalksAroundAWallToTheLookedAtBlockAndArrives() {
        Module m = gotoScene(-5, 5, false, false);
        List<PathNode> r = route(m, 40);
        // With the wall covering z -5..5, a node at x = 10 with |z| > 5 shows the route went round
        // the end of the wall.
        assertTrue(r.stream().anyMatch(n -> n.pos.getX() == 10 && Math.abs(n.pos.getZ()) > 5), "around the wall");
        assertTrue(r.stream().allMatch(n -> n.breaks.isEmpty() && n.place == null));
        tick(3);
        assertTrue(mc().options.keyUp.isDown());
        // r.get(1) is the first node after the start, and the yaw must face its bottom centre to
        // within one degree.
        float want = RotationUtil.getRotationsTo(player().position(), Vec3.atBottomCenterOf(r.get(1).pos))[0];
        assertEquals(0, RotationUtil.angleDiff(player().getYRot(), want), 1);
        tick(200);
        assertArrived(m);
        assertFalse(mc().options.keyUp.isDown());
    }

    @Test
    void gotoBridgesAGapWhenPlacingIsAllowed() {
        // Removes floor at x = 6..8, making a 3-wide gap, and puts 64 cobblestone in hotbar slot 0
        // to bridge with.
        fill(6, 63, -16, 8, 63, 15, Blocks.AIR);
        player().getInventory().setItem(0, new ItemStack(Items.COBBLESTONE, 64));
        Module m = gotoScene(0, -1, false, true);
        List<PathNode> r = route(m, 40);
        assertTrue(r.stream().anyMatch(n -> n.move == PathNode.Move.BRIDGE));
        tick(300);
        assertArrived(m);
        assertFalse(mc().gameMode.itemUsesOn.isEmpty());
        // Finds the z at which the route crosses x = 7 and expects cobblestone placed in the floor
        // under it.
        assertEquals(Blocks.COBBLESTONE, block(7, 63, r.stream().filter(n -> n.pos.getX() == 7).findFirst().get().pos.getZ()));
    }

    @Test
    void gotoDigsThroughAWallWhenBreakingIsAllowed() {
        // The wall spans the whole floor width (z -16..15), so going round is impossible and the
        // route must break blocks.
        Module m = gotoScene(-16, 15, true, false);
        List<PathNode> r = route(m, 40);
        assertTrue(r.stream().anyMatch(n -> !n.breaks.isEmpty()));
        tick(400);
        assertArrived(m);
        assertFalse(mc().gameMode.destroyedBlocks.isEmpty());
    }

    @Test
    void gotoFailsWhenTheGoalCannotBeReached() {
        // The same gap as the bridging test, but only digging is allowed, so no route exists and
        // the failure message suggests both settings.
        fill(6, 63, -16, 8, 63, 15, Blocks.AIR);
        Module m = gotoScene(0, -1, true, false);
        tick(40);
        assertFalse(m.isEnabled());
        assertTrue(chat().get(chat().size() - 1).endsWith("couldn't find a way there (try DigThrough / BuildBridges)."));
    }

    @Test
    void gotoNeedsATargetAndTurningOffReleasesTheKeys() {
        Module m = gotoScene(-5, 5, false, false);
        route(m, 20);
        tick(3);
        assertTrue(mc().options.keyUp.isDown());
        m.setEnabled(false);
        // Disabling mid-walk must release the held walk key immediately.
        assertFalse(mc().options.keyUp.isDown());
        // Looking straight up at y = 300 hits no block, so the Goto target is refused.
        look(new Vec3(0.5, 300, 0.5));
        m.setEnabled(true);
        tick(1);
        assertEquals("[PvE] Goto: look at a block first (up to 256 blocks away).", lastChat());
        set(m, "Destination", "LastDeath");
        m.setEnabled(true);
        tick(1);
        // With Destination set to LastDeath and no recorded death, the module reports that
        // instead.
        assertEquals("[PvE] Goto: you haven't died in this world yet.", lastChat());
    }

    // ── travel ─────────────────────────────────────────────────────────────

    static Zombie zombie(double x, double z) {
        // Spawned at y = 64, standing on the scene floor.
        Zombie zb = new Zombie(level());
        zb.setPos(x, 64, z);
        level().addEntity(zb);
        return zb;
    }

    static PathNode last(List<PathNode> r) {
        return r.get(r.size() - 1);
    }

    @Test
    void surfaceWalksOutFromUnderTheRoofToOpenSky() {
        // A stone roof over -6..6 at y = 66; open sky is only reached once the larger of |x| and
        // |z| exceeds 6.
        fill(-6, 66, -6, 6, 66, 6, Blocks.STONE);
        Module m = module("Surface");
        m.setEnabled(true);
        List<PathNode> r = route(m, 20);
        BlockPos end = last(r).pos;
        assertTrue(Math.max(Math.abs(end.getX()), Math.abs(end.getZ())) > 6, end.toString());
        tick(100);
        assertTrue(chat().contains("[PvE] Surface: made it to the surface."), chat().toString());
    }

    @Test
    void thisWayTravelsTheDistanceTheWayYouFace() {
        fill(16, 63, -16, 24, 63, 15, Blocks.STONE);
        // A yaw of -90 faces +x.
        player().setYRot(-90); // east
        Module m = module("ThisWay");
        set(m, "Distance", 20);
        m.setEnabled(true);
        List<PathNode> r = route(m, 20);
        // The route should end about 20 blocks east of the start at x = 0.5, that is near x =
        // 20.5, within 3 blocks.
        assertEquals(20.5, Vec3.atBottomCenterOf(last(r).pos).x, 3);
        tick(100);
        assertTrue(player().getX() > 17);
        assertEquals("[PvE] ThisWay: arrived.", chat().get(chat().size() - 1));
    }

    @Test
    void fleeRunsAwayFromTheMonsterNearby() {
        Zombie zb = zombie(4.5, 0.5);
        Module m = module("Flee");
        set(m, "When", "Always");
        set(m, "SafeDistance", 8);
        m.setEnabled(true);
        List<PathNode> r = route(m, 20);
        // The zombie is east at x = 4.5. An end node at x = -4 has its bottom centre at -3.5,
        // exactly 8 blocks away, so x <= -4 means SafeDistance is met going west.
        assertTrue(last(r).pos.getX() <= -4, last(r).pos.toString());
        tick(2);
        assertTrue(mc().options.keyUp.isDown());
        // A yaw of 90 faces -x, away from the zombie.
        assertTrue(RotationUtil.angleDiff(player().getYRot(), 90) < 50, "turned west: " + player().getYRot());
        tick(100);
        assertTrue(Vec3.atBottomCenterOf(player().blockPosition()).distanceTo(zb.position()) >= 8, player().position().toString()); // the block it stands in is safe
    }

    @Test
    void fleeStaysPutWhileHealthIsHigh() {
        // With the default When setting and full health, the player is expected never to move off
        // x = 0.5.
        zombie(4.5, 0.5);
        module("Flee").setEnabled(true);
        tick(10);
        assertFalse(mc().options.keyUp.isDown());
        assertEquals(0.5, player().getX());
    }

    @Test
    void pathFollowWalksUpToTheEntityYouLookAt() {
        Zombie zb = zombie(2.5, 0.5);
        look(new Vec3(2.5, 65, 0.5));
        // One tick lets the new look direction take effect before the module picks the entity to
        // follow.
        tick(1);
        Module m = module("PathFollow");
        m.setEnabled(true);
        assertTrue(chat().contains("[PvE] PathFollow: following Zombie."), chat().toString());
        // Moving the zombie 10 blocks away after following has begun forces a walk.
        zb.setPos(12.5, 64, 0.5);
        route(m, 20);
        tick(40);
        assertTrue(player().distanceTo(zb) <= 4, "" + player().distanceTo(zb));
        // Once within 4 blocks the bot must go idle and release the walk key.
        assertFalse(bot(m).busy());
        assertFalse(mc().options.keyUp.isDown());
    }

    @Test
    void exploreHeadsForTheNearestUnvisitedChunk() {
        Module m = module("Explore");
        set(m, "RadiusChunks", 2);
        m.setEnabled(true);
        List<PathNode> r = route(m, 20);
        Vec3 end = Vec3.atBottomCenterOf(last(r).pos);
        // Chunk (-1, 0) spans x -16..-1 and z 0..15, so its centre is (-8, 8); hypot(end.x + 8,
        // end.z - 8) is the distance from the route's end to that centre.
        assertTrue(Math.hypot(end.x + 8, end.z - 8) <= 6, end.toString()); // centre of chunk (-1, 0)
        tick(30);
        Vec3 next = bot(m).goal().marker(); // reached it: on to another chunk's centre
        // A chunk centre has x % 16 equal to 8, or -8 for negative x, because Java's % keeps the
        // dividend's sign.
        assertTrue(next.x % 16 == 8 || next.x % 16 == -8);
        // Packs (x, z) as x * 100 + z: the first centre (-8, 8) gives -792, so a different value
        // means the bot moved on to another chunk.
        assertNotEquals(-8.0 * 100 + 8, next.x * 100 + next.z);
    }

    // ── combat ─────────────────────────────────────────────────────────────

    /** Walks the route until the module strikes; true if it hit the entity. */
    static boolean fightsUntilItHits(Module m, Zombie zb) {
        // Always runs the full 80 ticks; m is not consulted here.
        tick(80);
        // Needs both a recorded attack on this zombie and lost health, so a swing that misses does
        // not count.
        return mc().gameMode.attacks.stream().anyMatch(a -> a.target() == zb) && zb.getHealth() < zb.getMaxHealth();
    }

    @Test
    void fightBotWalksToTheNearestMobAndHitsIt() {
        // A far zombie 13 blocks west and a near one 9 blocks east; the route must head east to
        // the near one.
        zombie(-12.5, 0.5);
        Zombie near = zombie(9.5, 0.5);
        Module m = module("FightBot");
        m.setEnabled(true);
        List<PathNode> r = route(m, 20);
        assertTrue(last(r).pos.getX() >= 6, last(r).pos.toString());
        assertTrue(fightsUntilItHits(m, near));
    }

    @Test
    void autoPvEHuntsWhateverHitYouBeyondHostileRange() {
        Zombie zb = zombie(12.5, 0.5);
        Module m = module("AutoPvE");
        m.setEnabled(true);
        tick(5);
        // A zombie 12 blocks away is outside the hostile range, so nothing runs until it hurts the
        // player and becomes the one to hunt.
        assertNull(exec(m)); // 12 blocks off: outside HostileRange 8
        player().hurt(new DamageSource("mob", zb, zb), 1);
        assertNotNull(route(m, 20));
        assertTrue(fightsUntilItHits(m, zb));
    }

    @Test
    void protectFightsWhateverHitsTheFriend() {
        RemotePlayer friend = new RemotePlayer(level(), "Friend");
        friend.setPos(2.5, 64, 0.5);
        level().addEntity(friend);
        Zombie zb = zombie(13.5, 0.5);
        Module m = module("Protect");
        m.setEnabled(true);
        assertTrue(chat().contains("[PvE] Protect: protecting Friend."), chat().toString());
        tick(5);
        // The zombie is 11 blocks from the friend at x = 2.5, so the module waits until it hurts
        // the friend.
        assertNull(exec(m)); // 11 blocks from the friend: outside GuardRange 8
        friend.hurt(new DamageSource("mob", zb, zb), 1);
        assertNotNull(route(m, 20));
        assertTrue(fightsUntilItHits(m, zb));
    }

    // ── mining ─────────────────────────────────────────────────────────────

    static List<BlockPos> mined() {
        return mc().gameMode.destroyedBlocks;
    }

    static String lastChat() {
        return chat().get(chat().size() - 1);
    }

    @Test
    void autoMineMinesEveryBlockOfTheLookedAtType() {
        // The looked-at dirt fixes the block type. The second dirt is out of reach and must be
        // walked to, and the cobblestone is a different type and must be left alone.
        setBlock(4, 64, 0, Blocks.DIRT);
        setBlock(9, 64, 1, Blocks.DIRT); // out of reach: walked to
        setBlock(9, 64, -3, Blocks.COBBLESTONE);
        look(new Vec3(4, 64.5, 0.5));
        tick(1);
        Module m = module("AutoMine");
        m.setEnabled(true);
        tick(200);
        // Mined in order of distance: (4, 64, 0) first, then (9, 64, 1).
        assertEquals(List.of(new BlockPos(4, 64, 0), new BlockPos(9, 64, 1)), mined());
        assertEquals("[PvE] AutoMine: no more Dirt in range — mined 2.", lastChat());
    }

    @Test
    void autoXRayMinesTheTickedOreThroughTheFloorAndLeavesTheRest() {
        // Both ores are buried one below the floor, so mining must go through it; only the diamond
        // is expected to be taken, the coal left in place.
        setBlock(6, 62, 0, Blocks.DIAMOND_ORE);
        setBlock(2, 62, 0, Blocks.COAL_ORE);
        Module m = module("AutoXRay");
        m.setEnabled(true);
        tick(300);
        assertEquals(List.of(new BlockPos(6, 62, 0)), mined());
        assertEquals(Blocks.COAL_ORE, block(2, 62, 0));
        assertTrue(lastChat().endsWith("mined 1."), lastChat());
    }

    @Test
    void areaMinerClearsTheBoxAheadTopLayerFirst() {
        // A dirt block from x 1..3, z -1..1, y 64..65. Facing east with Width 1, Length 2 and Up
        // 2, the box is x 1..2, z 0, y 64..65, which is 4 blocks. The top layer (y = 65) goes
        // first, and x = 3 lies outside.
        fill(1, 64, -1, 3, 65, 1, Blocks.DIRT);
        player().setYRot(-90);
        Module m = module("AreaMiner");
        set(m, "Width", 1);
        set(m, "Length", 2);
        set(m, "Up", 2);
        m.setEnabled(true);
        tick(200);
        assertEquals(4, mined().size());
        assertTrue(mined().subList(0, 2).stream().allMatch(p -> p.getY() == 65 && p.getZ() == 0 && p.getX() <= 2));
        assertEquals(Blocks.DIRT, block(3, 64, 0)); // outside the box
        assertEquals("[PvE] AreaMiner: area cleared — mined 4 blocks.", lastChat());
        ItemStack picked = player().getInventory().getItem(0);
        // All four dirt drops must stack into hotbar slot 0.
        assertTrue(picked.is(Items.DIRT) && picked.getCount() == 4, picked.toString()); // the drops picked up
    }

    @Test
    void autoTreeChopperChopsTheNaturalTreeBottomUp() {
        // A leaf canopy at y = 68 over a four-log trunk at x = 6 marks a natural tree; the
        // leafless two-log pillar at x = -6 must be ignored.
        fill(4, 68, -2, 8, 68, 2, Blocks.OAK_LEAVES);
        fill(6, 64, 0, 6, 67, 0, Blocks.OAK_LOG);
        setBlock(6, 63, 0, Blocks.DIRT);
        fill(-6, 64, 0, -6, 65, 0, Blocks.OAK_LOG); // no leaves: built, not a tree
        Module m = module("AutoTreeChopper");
        m.setEnabled(true);
        tick(500);
        // Logs are chopped bottom-up, from y = 64 to 67.
        assertEquals(List.of(new BlockPos(6, 64, 0), new BlockPos(6, 65, 0), new BlockPos(6, 66, 0), new BlockPos(6, 67, 0)), mined());
        assertEquals(Blocks.OAK_LOG, block(-6, 64, 0));
        assertTrue(lastChat().endsWith("chopped 4 logs."), lastChat());
    }

    @Test
    void autoFarmHarvestsRipeCropsAndReplants() {
        // Farmland at x = 3; the crop at z = 0 is fully grown (age 7), the one at z = 2 is not
        // (age 3) and must be left standing.
        fill(3, 63, 0, 3, 63, 2, Blocks.FARMLAND);
        level().setBlock(new BlockPos(3, 64, 0), Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 7), 3);
        level().setBlock(new BlockPos(3, 64, 2), Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 3), 3);
        player().getInventory().setItem(0, new ItemStack(Items.WHEAT_SEEDS, 8));
        module("AutoFarm").setEnabled(true);
        tick(80);
        assertEquals(List.of(new BlockPos(3, 64, 0)), mined());
        BlockState s = level().getBlockState(new BlockPos(3, 64, 0));
        assertEquals(Blocks.WHEAT, s.getBlock());
        // Replanted: fresh wheat at age 0 in the harvested spot.
        assertEquals(0, s.getValue(CropBlock.AGE));
        assertEquals(8, player().getInventory().getItem(0).getCount()); // the drop picked up, one planted
    }

    @Test
    void autoFarmGivesUpAReplantItCannotReachOnArrivalAndFarmsOn() {
        // Two ripe crops, 12 blocks apart at x = 3 and x = -9.
        for (int x : new int[] {3, -9}) {
            setBlock(x, 63, 0, Blocks.FARMLAND);
            level().setBlock(new BlockPos(x, 64, 0), Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 7), 3);
        }
        player().getInventory().setItem(0, new ItemStack(Items.WHEAT_SEEDS, 8));
        Module m = module("AutoFarm");
        set(m, "PickUpDrops", false);
        m.setEnabled(true);
        // Ticks one at a time until the first harvest, for at most 20 ticks.
        for (int i = 0; i < 20 && mined().isEmpty(); i++) tick(1);
        player().setPos(-6.5, 64, 0.5);   // moved off before replanting: it walks back to the spot
        tick(2);
        // Cutting the reach to 3 leaves the replant spot out of reach once the player is back; the
        // test expects that replant dropped and the crop at x = -9 still harvested.
        player().getAttribute(Attributes.BLOCK_INTERACTION_RANGE).setBaseValue(3.0);   // and arrives out of reach
        tick(400);
        assertEquals(List.of(new BlockPos(3, 64, 0), new BlockPos(-9, 64, 0)), mined());
    }

    // ── straight-line builders ─────────────────────────────────────────────

    static Module eastWithBlocks(String name, int length) {
        // Faces east (yaw -90) with 64 cobblestone in slot 0, and sets Length before enabling.
        player().setYRot(-90);
        player().getInventory().setItem(0, new ItemStack(Items.COBBLESTONE, 64));
        Module m = module(name);
        set(m, "Length", length);
        m.setEnabled(true);
        return m;
    }

    @Test
    void autoBridgeBridgesTheGapAheadAndWalksOn() {
        // Removes floor at x = 2..3, a two-block gap directly ahead.
        fill(2, 63, -16, 3, 63, 15, Blocks.AIR);
        Module m = eastWithBlocks("AutoBridge", 4);
        tick(200);
        assertFalse(m.isEnabled());
        assertEquals(Blocks.COBBLESTONE, block(2, 63, 0));
        assertEquals(Blocks.COBBLESTONE, block(3, 63, 0));
        // Ends on the floor (y = 64) at x >= 4, past the gap.
        assertTrue(player().getX() >= 4 && player().getY() == 64, player().position().toString());
        assertEquals("[PvE] AutoBridge: done — bridged 4 blocks.", lastChat());
    }

    @Test
    void tunnellerDigsTopRowFirstFillsHolesAndWalks() {
        // Dirt fills x 1..3 over y 64..65, three wide, and a floor hole is cut at (5, 63, 0).
        fill(1, 64, -1, 3, 65, 1, Blocks.DIRT);
        setBlock(5, 63, 0, Blocks.AIR);
        Module m = eastWithBlocks("Tunneller", 8);
        tick(300);
        // Each column is dug top (y = 65) before bottom (y = 64), moving east one x at a time;
        // only the z = 0 line is dug.
        assertEquals(List.of(new BlockPos(1, 65, 0), new BlockPos(1, 64, 0), new BlockPos(2, 65, 0),
                new BlockPos(2, 64, 0), new BlockPos(3, 65, 0), new BlockPos(3, 64, 0)), mined());
        // Side blocks of the tunnel, such as (1, 64, 1), stay.
        assertEquals(Blocks.DIRT, block(1, 64, 1));
        // The floor hole is filled with the carried cobblestone.
        assertEquals(Blocks.COBBLESTONE, block(5, 63, 0));
        assertEquals("[PvE] Tunneller: done — 8 block tunnel.", lastChat());
    }

    @Test
    void wallsStopTheBuildersUnlessTheyMayDig() {
        // A two-high dirt wall one block ahead at x = 2.
        fill(2, 64, -1, 2, 65, 1, Blocks.DIRT);
        eastWithBlocks("AutoBridge", 4);
        tick(10);
        assertEquals("[PvE] AutoBridge: blocked by a wall 1 blocks in (turn on MineObstacles to dig through).", lastChat());
        // Lava sits directly behind the wall block at (2, 64, 0), so the Tunneller stops before
        // breaking it and that block stays dirt.
        setBlock(3, 64, 0, Blocks.LAVA);
        Module t = eastWithBlocks("Tunneller", 8);
        tick(100);
        assertEquals("[PvE] Tunneller: lava behind the next block — stopped for safety after 0 blocks.", lastChat());
        assertEquals(Blocks.DIRT, block(2, 64, 0));
    }
}
