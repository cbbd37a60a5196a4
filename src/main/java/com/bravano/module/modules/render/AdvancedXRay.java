/*
 * Keeps a cache of the positions of wanted blocks around the player and draws a styled box at each
 * one every tick, along with boxes around nearby live entities of enabled kinds. onTick drives
 * everything. It counts down `cooldown`, calls rescan when the countdown runs out, and then draws
 * from the `found` cache, so the block scan runs only once per RescanTicks period while drawing
 * happens every tick. wanted decides what the scan keeps, colorFor and entityColor pick per-type
 * colours, and single replaces all of those with one named colour when ColorMode is Single.
 * `found` is shared between rescan and onTick, and it is emptied on both enable and disable.
 */
package com.bravano.module.modules.render;

import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.ModeSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.BlockScanner;
import com.bravano.util.ColorUtil;
import com.bravano.util.RenderUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.minecraft.world.phys.AABB;

/**
 * Finder-style XRay: instead of hiding blocks (xray), it scans for chosen block
 * types and outlines/fills them. Configurable draw style and color mode, all in
 * real 3D via {@link RenderUtil}.
 *
 * <p>Whitelist settings — turn on the ores and blocks you want to find.
 */
public class AdvancedXRay extends Module {

    // Visual
    private final ModeSetting style = new ModeSetting("Style", "Both", "Outline", "Filled", "Both");
    private final NumberSetting fillAlpha = new NumberSetting("FillAlpha", 70.0, 10.0, 255.0, 5.0);
    private final BooleanSetting throughWalls = new BooleanSetting("ThroughWalls", true);
    private final ModeSetting colorMode = new ModeSetting("ColorMode", "PerType", "PerType", "Single");
    /**
     * Read only when ColorMode is Single. The name is resolved through ColorUtil.argbByName each
     * time a box is coloured, so a change shows on the next tick without waiting for a rescan.
     */
    private final ModeSetting singleColor = new ModeSetting("SingleColor", "Cyan", ColorUtil.NAMES);

    // Performance
    private final NumberSetting range = new NumberSetting("Range", 24.0, 4.0, 48.0, 4.0);
    /**
     * A new value takes effect only when the current countdown runs out, because that is the only
     * point where cooldown is reloaded from this setting.
     */
    private final NumberSetting rescanTicks = new NumberSetting("RescanTicks", 20.0, 5.0, 60.0, 5.0);

    // Targets
    private final BooleanSetting diamond = new BooleanSetting("Diamond", true);
    /**
     * The block toggles are read only by wanted during a rescan. Turning one on or off changes
     * what is found only at the next rescan, and positions already cached keep being drawn until
     * then.
     */
    private final BooleanSetting emerald = new BooleanSetting("Emerald", true);
    private final BooleanSetting debris = new BooleanSetting("AncientDebris", true);
    private final BooleanSetting gold = new BooleanSetting("Gold", true);
    private final BooleanSetting iron = new BooleanSetting("Iron", true);
    private final BooleanSetting copper = new BooleanSetting("Copper", false);
    private final BooleanSetting coal = new BooleanSetting("Coal", false);
    private final BooleanSetting redstone = new BooleanSetting("Redstone", false);
    private final BooleanSetting lapis = new BooleanSetting("Lapis", false);
    private final BooleanSetting quartz = new BooleanSetting("Quartz", false);

    /**
     * Besides chests, this toggle also covers trapped chests and barrels, as wanted shows.
     */
    private final BooleanSetting chests = new BooleanSetting("Chests", true);
    private final BooleanSetting shulkers = new BooleanSetting("ShulkerBoxes", true);
    private final BooleanSetting enderChests = new BooleanSetting("EnderChests", true);
    private final BooleanSetting spawners = new BooleanSetting("Spawners", true);
    private final BooleanSetting beacons = new BooleanSetting("Beacons", false);
    private final BooleanSetting lodestones = new BooleanSetting("Lodestones", false);
    private final BooleanSetting amethyst = new BooleanSetting("BuddingAmethyst", false);
    private final BooleanSetting portals = new BooleanSetting("Portals", false);
    private final BooleanSetting tnt = new BooleanSetting("TNT", true);
    private final BooleanSetting beds = new BooleanSetting("Beds", false);
    private final BooleanSetting obsidian = new BooleanSetting("Obsidian", false);
    private final BooleanSetting lava = new BooleanSetting("Lava", false);

    /**
     * The entity toggles are read every tick by entityColor, so unlike the block toggles they take
     * effect at once.
     */
    private final BooleanSetting players = new BooleanSetting("E_Players", true);
    private final BooleanSetting hostiles = new BooleanSetting("E_Hostiles", true);
    private final BooleanSetting animals = new BooleanSetting("E_Animals", false);
    private final BooleanSetting items = new BooleanSetting("E_Items", true);
    private final BooleanSetting armorStands = new BooleanSetting("E_ArmorStands", false);
    private final BooleanSetting itemFrames = new BooleanSetting("E_ItemFrames", false);
    private final BooleanSetting projectiles = new BooleanSetting("E_Projectiles", false);

    /**
     * Positions from the latest scan, stored as immutable copies. rescan rebuilds the whole list,
     * and onTick only reads it.
     */
    private final List<BlockPos> found = new ArrayList<>();
    /**
     * Ticks left until the next rescan. A value of 0 makes the very next tick scan before anything
     * is drawn.
     */
    private int cooldown = 0;

    public AdvancedXRay() {
        super("AdvancedXRay", "Pick exactly which blocks and entities to highlight, and how.",
                Category.RENDER);
        addSettings(style, fillAlpha, throughWalls, colorMode, singleColor, range, rescanTicks, diamond, emerald,
                debris, gold, iron, copper, coal, redstone, lapis, quartz, chests, shulkers, enderChests, spawners,
                beacons, lodestones, amethyst, portals, tnt, beds, obsidian, lava, players, hostiles, animals, items,
                armorStands, itemFrames, projectiles);
    }

    @Override
    protected void onEnable() {
        // Drops positions left over from an earlier session. Together with cooldown 0, this means
        // nothing stale is drawn before the first fresh scan.
        found.clear();
        cooldown = 0;
    }

    @Override
    protected void onDisable() {
        // Releases the cached positions while the module is off. The next enable always starts
        // from a new scan.
        found.clear();
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null) return;

        // Outline is on for Outline and Both, and fill is on for Filled and Both. Any other mode
        // string would turn both on.
        final boolean outline = !style.is("Filled");
        final boolean filled = !style.is("Outline");
        final int alpha = fillAlpha.getInt();
        final boolean thru = throughWalls.get();

        // The post-decrement means the test sees the old value. After a scan sets cooldown to 20,
        // the following ticks see 20, 19, …, 1, and the scan runs when the test sees 0. So
        // RescanTicks 20 gives a scan every 21 ticks.
        if (cooldown-- <= 0) {
            cooldown = rescanTicks.getInt();
            rescan();
        }

        // Blocks (stored positions). State may have changed since scan — draw colour recomputed from current state.
        for (BlockPos pos : found) {
            // If a cached position's block has changed since the scan, it falls through to
            // colorFor's last branch and is still drawn until the next rescan replaces the list.
            int argb = colorFor(mc.level.getBlockState(pos).getBlock());
            RenderUtil.styledBox(new AABB(pos), argb, outline, filled, alpha, thru);
        }

        // Entities (in range).
        double rangeSq = range.get() * range.get();
        // Entities are never cached; they are filtered afresh every tick by distance and type.
        for (Entity e : mc.level.entitiesForRendering()) {
            if (e == mc.player || !e.isAlive()) continue;
            // Compares squared distances so no square root is needed. Range 24 gives a limit of
            // 576.
            if (mc.player.distanceToSqr(e) > rangeSq) continue;
            int argb = entityColor(e);
            // entityColor returns 0 for kinds that are switched off or not recognised, and those
            // entities are skipped.
            if (argb == 0) continue;
            RenderUtil.styledBox(e.getBoundingBox(), argb, outline, filled, alpha, thru);
        }
    }

    /**
     * Replaces the cache with every position around the player's block position whose state passes
     * wanted. The same Range value r is passed for both of BlockScanner.scan's size arguments.
     */
    private void rescan() {
        found.clear();
        BlockPos origin = mc.player.blockPosition();
        int r = range.getInt();
        // Each accepted position is copied with immutable() before it is stored, so a cached entry
        // cannot change even if the scanner hands out a mutable position it reuses.
        BlockScanner.scan(origin, r, r,
                s -> wanted(s.getBlock()),
                (pos, s) -> { found.add(pos.immutable()); return true; });
    }

    /**
     * Each rule needs both its toggle on and a matching block, and the first rule that matches
     * returns true. Deepslate and nether variants are grouped with their ore. Shulker boxes and
     * beds are matched by class, so every colour variant counts.
     */
    private boolean wanted(Block b) {
        if (diamond.get() && (b == Blocks.DIAMOND_ORE || b == Blocks.DEEPSLATE_DIAMOND_ORE)) return true;
        if (emerald.get() && (b == Blocks.EMERALD_ORE || b == Blocks.DEEPSLATE_EMERALD_ORE)) return true;
        if (debris.get() && b == Blocks.ANCIENT_DEBRIS) return true;
        if (gold.get() && (b == Blocks.GOLD_ORE || b == Blocks.DEEPSLATE_GOLD_ORE || b == Blocks.NETHER_GOLD_ORE)) return true;
        if (iron.get() && (b == Blocks.IRON_ORE || b == Blocks.DEEPSLATE_IRON_ORE)) return true;
        if (copper.get() && (b == Blocks.COPPER_ORE || b == Blocks.DEEPSLATE_COPPER_ORE)) return true;
        if (coal.get() && (b == Blocks.COAL_ORE || b == Blocks.DEEPSLATE_COAL_ORE)) return true;
        if (redstone.get() && (b == Blocks.REDSTONE_ORE || b == Blocks.DEEPSLATE_REDSTONE_ORE)) return true;
        if (lapis.get() && (b == Blocks.LAPIS_ORE || b == Blocks.DEEPSLATE_LAPIS_ORE)) return true;
        if (quartz.get() && b == Blocks.NETHER_QUARTZ_ORE) return true;

        // Barrels are found under the Chests toggle, not a toggle of their own.
        if (chests.get() && (b == Blocks.CHEST || b == Blocks.TRAPPED_CHEST || b == Blocks.BARREL)) return true;
        if (shulkers.get() && b instanceof ShulkerBoxBlock) return true;
        if (enderChests.get() && b == Blocks.ENDER_CHEST) return true;
        if (spawners.get() && (b == Blocks.SPAWNER || b == Blocks.TRIAL_SPAWNER)) return true;
        if (beacons.get() && b == Blocks.BEACON) return true;
        if (lodestones.get() && b == Blocks.LODESTONE) return true;
        if (amethyst.get() && b == Blocks.BUDDING_AMETHYST) return true;
        if (portals.get() && (b == Blocks.NETHER_PORTAL || b == Blocks.END_PORTAL || b == Blocks.END_PORTAL_FRAME)) return true;
        if (tnt.get() && b == Blocks.TNT) return true;
        if (beds.get() && b instanceof BedBlock) return true;
        if (obsidian.get() && (b == Blocks.OBSIDIAN || b == Blocks.CRYING_OBSIDIAN)) return true;
        if (lava.get() && b == Blocks.LAVA) return true;
        return false;
    }

    /** @return 0 if the entity type is not enabled. */
    private int entityColor(Entity e) {
        // Kinds are tested in order and the first instanceof match decides. If a kind is matched
        // but its toggle is off, the result is 0 and the later checks are never reached.
        if (e instanceof Player)        return players.get() ? single(0xFF00FFFF) : 0;
        if (e instanceof Monster)       return hostiles.get() ? single(0xFFFF4444) : 0;
        if (e instanceof Animal)        return animals.get() ? single(0xFF77DD77) : 0;
        if (e instanceof ItemEntity)    return items.get() ? single(0xFFFFD700) : 0;
        if (e instanceof ArmorStand)    return armorStands.get() ? single(0xFFBBBBBB) : 0;
        if (e instanceof ItemFrame)     return itemFrames.get() ? single(0xFFBB88FF) : 0;
        if (e instanceof Projectile)    return projectiles.get() ? single(0xFFFFFFFF) : 0;
        return 0;
    }

    /**
     * Ignores the toggles and colours purely by block type. Chests, barrels, beacons, lodestones,
     * budding amethyst, portals, obsidian and anything else unmatched all get the last colour.
     */
    private int colorFor(Block b) {
        if (b == Blocks.DIAMOND_ORE || b == Blocks.DEEPSLATE_DIAMOND_ORE) return single(0xFF4AEDD9);
        if (b == Blocks.EMERALD_ORE || b == Blocks.DEEPSLATE_EMERALD_ORE) return single(0xFF17DD62);
        if (b == Blocks.ANCIENT_DEBRIS) return single(0xFF8B4513);
        if (b == Blocks.GOLD_ORE || b == Blocks.DEEPSLATE_GOLD_ORE || b == Blocks.NETHER_GOLD_ORE) return single(0xFFFDF55F);
        if (b == Blocks.IRON_ORE || b == Blocks.DEEPSLATE_IRON_ORE) return single(0xFFD8AF93);
        if (b == Blocks.COPPER_ORE || b == Blocks.DEEPSLATE_COPPER_ORE) return single(0xFFE77C56);
        if (b == Blocks.REDSTONE_ORE || b == Blocks.DEEPSLATE_REDSTONE_ORE) return single(0xFFFF0000);
        if (b == Blocks.LAPIS_ORE || b == Blocks.DEEPSLATE_LAPIS_ORE) return single(0xFF1E4FD8);
        if (b == Blocks.NETHER_QUARTZ_ORE) return single(0xFFEDE8E1);
        if (b == Blocks.SPAWNER || b == Blocks.TRIAL_SPAWNER) return single(0xFFFF8800);
        if (b == Blocks.TNT) return single(0xFFFF2222);
        if (b == Blocks.LAVA) return single(0xFFFF6600);
        if (b instanceof ShulkerBoxBlock) return single(0xFFAA66FF);
        if (b == Blocks.ENDER_CHEST) return single(0xFF2ED9B0);
        if (b instanceof BedBlock) return single(0xFFFF66AA);
        return single(0xFFFFD700); // chests, barrels, beacons, obsidian, etc.
    }

    /**
     * In Single mode the per-type colour passed in is thrown away, so all blocks and entities
     * share the named colour. In any other mode the argument is returned unchanged.
     */
    private int single(int perTypeColor) {
        if (colorMode.is("Single")) return ColorUtil.argbByName(singleColor.get());
        return perTypeColor;
    }
}
