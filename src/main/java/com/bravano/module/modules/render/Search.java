package com.bravano.module.modules.render;

import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.ModeSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.BlockScanner;
import com.bravano.util.ColorUtil;
import com.bravano.util.RenderUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

/**
 * Highlights a chosen block type through walls. Uses {@link BlockScanner} for the
 * rescan; the match is a {@code Blocks.X} comparison in the scan predicate.
 */
public class Search extends Module {

    /**
     * Each name here must equal a case label in matches; a name without a case falls to default
     * and highlights nothing.
     */
    private static final String[] TARGETS = {
            "Spawner", "Chest", "Diamond", "AncientDebris", "Bed",
            "TNT", "Obsidian", "Portal", "Beacon", "Lodestone"
    };

    private final ModeSetting target = new ModeSetting("Block", "Spawner", TARGETS);
    private final NumberSetting range = new NumberSetting("Range", 24.0, 4.0, 48.0, 4.0);
    private final NumberSetting rescanTicks = new NumberSetting("RescanTicks", 20.0, 5.0, 60.0, 5.0);
    private final ModeSetting color = new ModeSetting("Color", "Yellow", ColorUtil.NAMES);

    private final List<BlockPos> found = new ArrayList<>();
    private int cooldown = 0;

    public Search() {
        super("Search", "Highlights a chosen block type through walls.", Category.RENDER);
        addSettings(target, range, rescanTicks, color);
    }

    @Override protected void onEnable()  { found.clear(); cooldown = 0; }
    @Override protected void onDisable() { found.clear(); }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null) return;
        // Post-decrement means the first tick after onEnable rescans at once, and later rescans
        // come every rescanTicks + 1 ticks (20 gives every 21 ticks).
        if (cooldown-- <= 0) {
            cooldown = rescanTicks.getInt();
            rescan();
        }
        // Boxes are redrawn every tick from the cached list, so they only pick up block changes at
        // the next rescan.
        int argb = ColorUtil.argbByName(color.get());
        for (BlockPos pos : found) {
            RenderUtil.box(new AABB(pos), argb);
        }
    }

    private void rescan() {
        found.clear();
        BlockPos origin = mc.player.blockPosition();
        int r = range.getInt();
        // immutable() keeps each stored position fixed even if the scanner hands over a mutable
        // one.
        BlockScanner.scan(origin, r, r, s -> matches(s.getBlock()), (pos, s) -> { found.add(pos.immutable()); return true; });
    }

    /**
     * The mode is read on each call, so a change of target applies from the next rescan onward.
     */
    private boolean matches(Block block) {
        return switch (target.get()) {
            case "Spawner"       -> block == Blocks.SPAWNER || block == Blocks.TRIAL_SPAWNER;
            case "Chest"         -> block == Blocks.CHEST || block == Blocks.TRAPPED_CHEST
                                        || block == Blocks.ENDER_CHEST || block == Blocks.BARREL;
            case "Diamond"       -> block == Blocks.DIAMOND_ORE || block == Blocks.DEEPSLATE_DIAMOND_ORE
                                        || block == Blocks.DIAMOND_BLOCK;
            case "AncientDebris" -> block == Blocks.ANCIENT_DEBRIS;
            // instanceof lets every bed colour match without listing each bed block.
            case "Bed"           -> block instanceof BedBlock;
            case "TNT"           -> block == Blocks.TNT;
            case "Obsidian"      -> block == Blocks.OBSIDIAN || block == Blocks.CRYING_OBSIDIAN;
            case "Portal"        -> block == Blocks.NETHER_PORTAL || block == Blocks.END_PORTAL
                                        || block == Blocks.END_PORTAL_FRAME;
            case "Beacon"        -> block == Blocks.BEACON;
            case "Lodestone"     -> block == Blocks.LODESTONE;
            default              -> false;
        };
    }
}
