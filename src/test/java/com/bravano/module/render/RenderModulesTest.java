/*
 * Checks which gizmos the world-drawing modules submit to the level renderer after ticking: boxes,
 * lines and text labels, read back from the renderer's gizmo list. Each test builds a small scene
 * of blocks and entities, turns a module on with on, ticks, and compares the drawn boxes with
 * block cells or entity bounding boxes. Styles, always-on-top flags, label text and line ends are
 * checked as well. The static helpers here are also imported by the HUD tests.
 */
package com.bravano.module.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravano.module.Module;
import com.bravano.testutil.GameTest;
import com.google.gson.JsonPrimitive;

import java.util.List;

import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gizmos.CuboidGizmo;
import net.minecraft.gizmos.LineGizmo;
import net.minecraft.gizmos.SimpleGizmoCollector.GizmoInstance;
import net.minecraft.gizmos.TextGizmo;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The world-drawing render modules: what each submits to the level renderer's gizmos. */
class RenderModulesTest extends GameTest {

    // ── helpers ──────────────────────────────────────────────────────────────

    static Module on(String name, Object... settings) {
        // Settings are applied before setEnabled, so a module that reads them when switched on
        // gets the test values. The module is returned so a test can change or disable it later.
        Module m = module(name);
        set(m, settings);
        m.setEnabled(true);
        return m;
    }

    /** Pairs of setting name and value (boolean, number or mode name). */
    static void set(Module m, Object... settings) {
        // Arguments come in name/value pairs. An odd count makes settings[i + 1] throw, and an
        // unknown name makes orElseThrow throw. A value that is neither Boolean nor Number is cast
        // to String, so any other type fails with a ClassCastException.
        for (int i = 0; i < settings.length; i += 2) {
            Object v = settings[i + 1];
            JsonPrimitive json = v instanceof Boolean b ? new JsonPrimitive(b)
                    : v instanceof Number n ? new JsonPrimitive(n) : new JsonPrimitive((String) v);
            String name = (String) settings[i];
            // The first setting with exactly that name loads the value.
            m.getSettings().stream().filter(s -> s.name.equals(name)).findFirst().orElseThrow().load(json);
        }
    }

    /**
     * Returns the level renderer's current gizmos in the order they were submitted. Tests index
     * into this list, so the order in which a module draws matters.
     */
    static List<GizmoInstance> drawn() {
        return mc().levelRenderer.gizmos();
    }

    /**
     * Keeps only cuboid gizmos and preserves their order, so boxes().get(i) and boxAt().get(i) are
     * the same box. Tests use this to look up a box's style from its position.
     */
    static List<CuboidGizmo> boxes() {
        return drawn().stream().map(GizmoInstance::gizmo)
                .filter(g -> g instanceof CuboidGizmo).map(g -> (CuboidGizmo) g).toList();
    }

    static List<AABB> boxAt() {
        return boxes().stream().map(CuboidGizmo::box).toList();
    }

    static List<LineGizmo> lines() {
        return drawn().stream().map(GizmoInstance::gizmo)
                .filter(g -> g instanceof LineGizmo).map(g -> (LineGizmo) g).toList();
    }

    static List<String> labels() {
        return drawn().stream().map(GizmoInstance::gizmo)
                .filter(g -> g instanceof TextGizmo).map(g -> ((TextGizmo) g).text()).toList();
    }

    /**
     * The unit box of one block. For example, cell(3, 60, 0) spans from (3, 60, 0) to (4, 61, 1).
     */
    static AABB cell(int x, int y, int z) {
        return new AABB(new BlockPos(x, y, z));
    }

    /**
     * Positions the entity before adding it to the level and returns it with its own type, so
     * callers can keep a reference. This position replaces any coordinates given to the entity's
     * constructor.
     */
    static <T extends net.minecraft.world.entity.Entity> T add(T e, double x, double y, double z) {
        e.setPos(x, y, z);
        level().addEntity(e);
        return e;
    }

    // ── block finders ────────────────────────────────────────────────────────

    @Test
    void xrayBoxesOresBehindStone() {
        // The stone lies between the player and the ore along x, so the ore is boxed only because
        // the box is drawn through walls. Exactly one box, the ore's cell, is expected.
        setBlock(3, 60, 0, Blocks.DIAMOND_ORE);
        setBlock(2, 60, 0, Blocks.STONE);
        on("XRay");
        tick(1);
        assertEquals(List.of(cell(3, 60, 0)), boxAt());
        assertEquals(0xFF4AEDD9, boxes().get(0).style().stroke());
        assertTrue(drawn().get(0).isAlwaysOnTop());
    }

    @Test
    void xrayKeepsToItsRangeAndChosenOres() {
        setBlock(10, 64, 0, Blocks.DIAMOND_ORE);
        setBlock(2, 62, 0, Blocks.COAL_ORE);
        setBlock(-2, 62, 0, Blocks.IRON_ORE);
        // With Range 8 the diamond ore 10 blocks out is skipped, and the coal group is switched
        // off. Only the iron ore 2 blocks away remains.
        on("XRay", "Range", 8, "Coal/Redstone/Lapis", false);
        tick(1);
        assertEquals(List.of(cell(-2, 62, 0)), boxAt());
    }

    @Test
    void advancedXRayOutlinesAndFillsChestsAndMobs() {
        setBlock(2, 64, 2, Blocks.CHEST);
        add(new Zombie(level()), -3.5, 64, 0.5);
        on("AdvancedXRay");
        tick(1);
        // One box for the chest cell and one for the zombie.
        assertEquals(2, boxes().size());
        assertTrue(boxAt().contains(cell(2, 64, 2)));
        CuboidGizmo chest = boxes().get(boxAt().indexOf(cell(2, 64, 2)));
        assertTrue(chest.style().hasStroke() && chest.style().hasFill());
        // >>> 24 takes the top byte of the ARGB fill without sign extension, so the fill's alpha
        // must be exactly 70.
        assertEquals(70, chest.style().fill() >>> 24);
        assertTrue(drawn().stream().allMatch(GizmoInstance::isAlwaysOnTop));
    }

    @Test
    void advancedXRayStyleColourAndThroughWallsSettings() {
        setBlock(2, 64, 2, Blocks.CHEST);
        // Outline style drops the fill, and ThroughWalls off clears the always-on-top flag. Single
        // colour mode with White gives an opaque white stroke.
        on("AdvancedXRay", "Style", "Outline", "ThroughWalls", false, "ColorMode", "Single", "SingleColor", "White");
        tick(1);
        CuboidGizmo box = boxes().get(0);
        assertEquals(0xFFFFFFFF, box.style().stroke());
        assertFalse(box.style().hasFill());
        assertFalse(drawn().get(0).isAlwaysOnTop());
    }

    @Test
    void searchBoxesTheChosenBlockOnly() {
        // With the default block only the spawner is boxed, not the chest.
        setBlock(5, 50, 5, Blocks.SPAWNER);
        setBlock(-5, 64, 5, Blocks.CHEST);
        Module m = on("Search");
        tick(1);
        assertEquals(List.of(cell(5, 50, 5)), boxAt());
        // The block setting is changed while the module is off. After it is switched back on and
        // ticked once, only the chest is boxed.
        m.setEnabled(false);
        set(m, "Block", "Chest");
        m.setEnabled(true);
        tick(1);
        assertEquals(List.of(cell(-5, 64, 5)), boxAt());
    }

    @Test
    void barrierViewRevealsBarriers() {
        setBlock(3, 65, 3, Blocks.BARRIER);
        // The Color setting takes a mode name. The stroke is compared with the exact ARGB value
        // that the Blue choice gives.
        on("BarrierView", "Color", "Blue");
        tick(1);
        assertEquals(List.of(cell(3, 65, 3)), boxAt());
        assertEquals(0xFF4C7FFF, boxes().get(0).style().stroke());
    }

    @Test
    void storageEspColoursChestsShulkersAndOtherContainers() {
        setBlock(2, 64, 0, Blocks.CHEST);
        setBlock(-2, 64, 0, Blocks.SHULKER_BOX);
        setBlock(0, 64, 2, Blocks.BARREL);
        // The chest 30 blocks away is not boxed, so three boxes remain. Each box is found by its
        // cell so its colour can be checked.
        setBlock(30, 64, 0, Blocks.CHEST);
        on("StorageEsp");
        tick(1);
        assertEquals(3, boxes().size());
        assertEquals(0xFFFFC020, boxes().get(boxAt().indexOf(cell(2, 64, 0))).style().stroke());
        assertEquals(0xFFB050FF, boxes().get(boxAt().indexOf(cell(-2, 64, 0))).style().stroke());
        assertEquals(0xFFB0B0B0, boxes().get(boxAt().indexOf(cell(0, 64, 2))).style().stroke());
    }

    @Test
    void storageEspLeavesOutTypesTurnedOff() {
        setBlock(2, 64, 0, Blocks.CHEST);
        setBlock(0, 64, 2, Blocks.BARREL);
        // With Chests off, the barrel is the only box.
        on("StorageEsp", "Chests", false);
        tick(1);
        assertEquals(List.of(cell(0, 64, 2)), boxAt());
    }

    // ── spots in the world ───────────────────────────────────────────────────

    @Test
    void holeEspMarksABedrockHole() {
        // Bedrock on all four sides and below (3, 64, 3) makes a one-block hole. The box is drawn
        // for the empty cell itself.
        for (Direction d : new Direction[] {Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST}) {
            BlockPos w = new BlockPos(3, 64, 3).relative(d);
            setBlock(w.getX(), w.getY(), w.getZ(), Blocks.BEDROCK);
        }
        setBlock(3, 63, 3, Blocks.BEDROCK);
        on("HoleEsp");
        tick(1);
        assertEquals(List.of(cell(3, 64, 3)), boxAt());
        setBlock(3, 65, 3, Blocks.STONE); // roofed: no longer a hole you can stand in
        // Ten ticks are given, not one, before the box must be gone.
        tick(10);
        assertTrue(boxes().isEmpty());
    }

    @Test
    void lightOverlayMarksOnlyTheDarkSpot() {
        // Every cell at y 64 within 4 blocks gets block light 12 except (2, 64, 2), which is the
        // only dark spot. Its marker is a flat box 0.03 tall laid on the cell's floor.
        for (int x = -4; x <= 4; x++)
            for (int z = -4; z <= 4; z++)
                if (x != 2 || z != 2) level().setBlockLight(new BlockPos(x, 64, z), 12);
        on("LightOverlay", "Range", 4);
        tick(1);
        assertEquals(List.of(new AABB(2, 64, 2, 3, 64.03, 3)), boxAt());
    }

    @Test
    void voidEspMarksBedrockHolesButNotInTheEnd() {
        // A 9 by 9 bedrock floor at y -64 with one gap at (2, -1). The mark there is a slab 0.1
        // tall, from -64 to -63.9.
        for (int x = -4; x <= 4; x++)
            for (int z = -4; z <= 4; z++)
                if (x != 2 || z != -1) setBlock(x, -64, z, Blocks.BEDROCK);
        on("VoidESP", "Range", 4);
        tick(1);
        assertEquals(List.of(new AABB(2, -64, -1, 3, -63.9, 0)), boxAt());
        // The player is moved into a new End level. After 40 ticks there nothing may be drawn.
        mc().level = new ClientLevel(Level.END);
        level().addEntity(player());
        tick(40);
        assertTrue(boxes().isEmpty());
    }

    @Test
    void cityEspBoxesBreakableBlocksAroundTheNearestPlayer() {
        // The other player stands in (5, 64, 5) with obsidian to the north, stone to the south and
        // bedrock to the east. Only the two breakable blocks are boxed, north one first.
        add(new RemotePlayer(level()), 5.5, 64, 5.5);
        setBlock(5, 64, 4, Blocks.OBSIDIAN);
        setBlock(5, 64, 6, Blocks.STONE);
        setBlock(6, 64, 5, Blocks.BEDROCK);
        on("CityESP");
        tick(1);
        assertEquals(List.of(cell(5, 64, 4), cell(5, 64, 6)), boxAt());
        set(module("CityESP"), "Range", 6);
        tick(1);
        assertTrue(boxes().isEmpty());
    }

    @Test
    void blockHighlightOutlinesTheAimedBlock() {
        on("BlockHighlight");
        look(new Vec3(2.5, 64, 0.5));   // the top of the floor block (2, 63, 0)
        tick(1);
        assertEquals(List.of(cell(2, 63, 0)), boxAt());
        look(new Vec3(2.5, 70, 0.5));   // the air above it
        tick(1);
        assertTrue(boxes().isEmpty());
    }

    // ── entities ─────────────────────────────────────────────────────────────

    @Test
    void itemEspBoxesAndLabelsDroppedItems() {
        // The stack of 3 golden apples lies 3 blocks out. The plain apple is moved to 60 blocks
        // away and must produce no box, label or line.
        ItemEntity item = add(new ItemEntity(level(), 3.5, 64, 0.5, new ItemStack(Items.GOLDEN_APPLE, 3)), 3.5, 64, 0.5);
        add(new ItemEntity(level(), 0, 0, 0, new ItemStack(Items.APPLE)), 60.5, 64, 0.5);
        on("ItemEsp", "Tracers", true);
        tick(1);
        assertEquals(List.of(item.getBoundingBox()), boxAt());
        assertEquals(List.of("3x Golden Apple"), labels());
        assertEquals(1, lines().size());
        // The tracer ends at the centre of the item's bounding box.
        assertEquals(item.getBoundingBox().getCenter(), lines().get(0).end());
    }

    @Test
    void seeInvisibleBoxesOnlyInvisibleMobs() {
        // Only the invisible zombie is boxed and labelled with its type name. The visible zombie
        // 4.5 blocks the other way is ignored.
        Zombie hidden = add(new Zombie(level()), 4.5, 64, 0.5);
        hidden.setInvisible(true);
        add(new Zombie(level()), -4.5, 64, 0.5);
        on("SeeInvisible");
        tick(1);
        assertEquals(List.of(hidden.getBoundingBox()), boxAt());
        assertEquals(List.of("Zombie"), labels());
        set(module("SeeInvisible"), "Mobs", false);
        tick(1);
        assertTrue(drawn().isEmpty());
    }

    @Test
    void playerEspBoxesTracesAndLabelsPlayers() {
        // The labels come in a fixed order: health as 10 of a 20 maximum, the bow's durability as
        // current/maximum, then the helmet as H100%.
        RemotePlayer steve = add(new RemotePlayer(level()), 6.5, 64, 0.5);
        steve.setHealth(10);
        steve.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.BOW));
        steve.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.DIAMOND_HELMET));
        on("PlayerESP");
        tick(1);
        assertEquals(List.of(steve.getBoundingBox()), boxAt());
        assertEquals(steve.getBoundingBox().getCenter(), lines().get(0).end());
        assertEquals(List.of("10 / 20 HP", "Bow 384/384", "H100%"), labels());
    }

    @Test
    void playerEspKeepsToRangeAndDrawsOnlyWhatIsOn() {
        add(new RemotePlayer(level()), 6.5, 64, 0.5);
        add(new RemotePlayer(level(), "Alex"), 40.5, 64, 0.5);
        // Range 16 drops the player 40 blocks out. With tracers and every label off, the single
        // remaining gizmo is the box.
        on("PlayerESP", "Range", 16, "Tracers", false, "Health", false, "HeldItem", false, "Armor", false);
        tick(1);
        assertEquals(1, boxes().size());
        assertEquals(1, drawn().size());
    }

    @Test
    void logoutSpotsMarkWhereAPlayerLeft() {
        RemotePlayer steve = add(new RemotePlayer(level()), 4.5, 64, 0.5);
        // The box is captured while the player is still in the world, because the mark must sit
        // where the player was.
        AABB where = steve.getBoundingBox();
        // The player is registered as online first, so only the later removal from that list
        // counts as leaving. While the player is still online and in the world, nothing is drawn.
        mc().getConnection().addOnlinePlayer(steve.getUUID());
        try {
            on("LogoutSpots");
            tick(1);
            assertTrue(drawn().isEmpty());
            level().removeEntity(steve);
            mc().getConnection().removeOnlinePlayer(steve.getUUID());
            tick(1);
            assertEquals(List.of(where), boxAt());
            assertEquals(List.of("Steve logged out"), labels());
            mc().getConnection().addOnlinePlayer(steve.getUUID()); // rejoins
            tick(1);
            assertTrue(drawn().isEmpty());
        } finally {
            // Removes the entry in every outcome so it does not outlast the test.
            mc().getConnection().removeOnlinePlayer(steve.getUUID());
        }
    }

    // ── lines ────────────────────────────────────────────────────────────────

    @Test
    void breadcrumbsTrailThePathWalked() {
        // Points are recorded at (0.5, 64, 0.5), (2.5, 64, 0.5) and (2.5, 64, 3.5). The two
        // segments between them plus one tip to the player make 3 lines.
        on("Breadcrumbs");
        tick(1);
        player().setPos(2.5, 64, 0.5);
        tick(1);
        player().setPos(2.5, 64, 3.5);
        tick(1);
        List<LineGizmo> trail = lines();
        assertEquals(3, trail.size());
        assertEquals(new Vec3(0.5, 64, 0.5), trail.get(0).start());
        assertEquals(new Vec3(2.5, 64, 3.5), trail.get(1).end());
    }

    @Test
    void breadcrumbsKeepAtMostLengthPoints() {
        // Thirty ticks at z 0 to 29 with Length 20 keep the last 20 points, z 10 to 29, so the
        // oldest line starts at z 10.
        on("Breadcrumbs", "Length", 20);
        for (int i = 0; i < 30; i++) {
            player().setPos(0.5, 64, i);
            tick(1);
        }
        assertEquals(20, lines().size()); // 19 segments + the tip to the player
        assertEquals(new Vec3(0.5, 64, 10), lines().get(0).start());
    }

    @Test
    void trajectoriesTraceTheBowShotToTheWall() {
        // A stone wall 7 wide and 11 high at z 12 in front of the player stops the path.
        for (int x = -3; x <= 3; x++)
            for (int y = 60; y <= 70; y++) setBlock(x, y, 12, Blocks.STONE);
        on("Trajectories");
        tick(1);
        // Without a bow in hand no path is drawn.
        assertTrue(lines().isEmpty());
        player().setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.BOW));
        tick(1);
        List<LineGizmo> path = lines();
        assertEquals(player().getEyePosition(), path.get(0).start());
        // The first segment starts at the eye and advances 3 blocks along +z. The last point falls
        // inside the wall at z 12.
        assertEquals(new Vec3(0, 0, 3), path.get(0).end().subtract(path.get(0).start()));
        assertEquals(12, BlockPos.containing(path.get(path.size() - 1).end()).getZ());
    }

    @Test
    void waypointsBeamAndLabelTheSpotAdded() {
        // AddHere true adds a waypoint at the player's position on the first tick. The player then
        // moves 40 blocks away.
        Module m = on("Waypoints", "AddHere", true);
        tick(1);
        player().setPos(0.5, 64, 40.5);
        tick(1);
        // The beam is a column 0.2 wide centred on the waypoint, from y 64 to 128. The label gives
        // the distance in whole metres.
        assertEquals(List.of(new AABB(0.4, 64, 0.4, 0.6, 128, 0.6)), boxAt());
        assertEquals(List.of("WP 1 (40m)"), labels());
        // The label is the second gizmo, after the beam. It is placed 16 blocks from the eye
        // rather than at the waypoint.
        TextGizmo label = (TextGizmo) drawn().get(1).gizmo();
        assertEquals(16.0, label.pos().distanceTo(player().getEyePosition()), 1e-6);
        set(m, "MaxDistance", 64, "ClearAll", false);
        player().setPos(0.5, 64, 100.5);
        tick(1);
        assertTrue(drawn().isEmpty());
        set(m, "ClearAll", true);
        player().setPos(0.5, 64, 0.5);
        tick(1);
        assertTrue(drawn().isEmpty());
    }

    // ── camera, options, level ───────────────────────────────────────────────

    @Test
    void zoomNarrowsTheFovAndRestoresIt() {
        // The FOV is set to 70 first so both the zoomed value and the restored one are known.
        // Disabling must write 70 back at once, without a tick.
        mc().options.fov().set(70);
        Module m = on("Zoom");
        tick(1);
        assertEquals(18, mc().options.fov().get());
        m.setEnabled(false);
        assertEquals(70, mc().options.fov().get());
    }

    @Test
    void cameraDistancePullsTheCameraOutAndRestoresIt() {
        // The base value is saved first. While enabled the effective value is 12, and disabling
        // restores the base exactly, again without a tick.
        double before = player().getAttributeBaseValue(Attributes.CAMERA_DISTANCE);
        Module m = on("CameraDistance", "Distance", 12);
        tick(1);
        assertEquals(12, player().getAttributeValue(Attributes.CAMERA_DISTANCE));
        m.setEnabled(false);
        assertEquals(before, player().getAttributeBaseValue(Attributes.CAMERA_DISTANCE));
    }

    @Test
    void noWeatherClearsRainAndGivesItBack() {
        level().setRainLevel(1f);
        Module m = on("NoWeather");
        // Three ticks are given for the rain to clear. On disable the rain level returns to 1 with
        // no further tick.
        tick(3);
        assertEquals(0f, level().getRainLevel(1f));
        m.setEnabled(false);
        assertEquals(1f, level().getRainLevel(1f));
    }
}
