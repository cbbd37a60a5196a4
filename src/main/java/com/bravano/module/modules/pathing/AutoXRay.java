package com.bravano.module.modules.pathing;

import com.bravano.setting.BooleanSetting;
import com.bravano.util.BlockScanner;
import com.bravano.util.path.PathExecutor;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Scans around you, through walls, for whichever ores you tick (diamond, emerald, ancient
 * debris, gold, iron, redstone, lapis, copper, coal, quartz), paths to the nearest one, mines
 * it and the whole vein, and keeps going until nothing is left in range.
 */
public class AutoXRay extends MineBot {

    private final BooleanSetting diamond = new BooleanSetting("Diamond", true);
    private final BooleanSetting emerald = new BooleanSetting("Emerald", true);
    private final BooleanSetting debris = new BooleanSetting("AncientDebris", true);
    private final BooleanSetting gold = new BooleanSetting("Gold", true);
    private final BooleanSetting iron = new BooleanSetting("Iron", true);
    private final BooleanSetting redstone = new BooleanSetting("Redstone", false);
    private final BooleanSetting lapis = new BooleanSetting("Lapis", false);
    private final BooleanSetting copper = new BooleanSetting("Copper", false);
    private final BooleanSetting coal = new BooleanSetting("Coal", false);
    private final BooleanSetting quartz = new BooleanSetting("Quartz", false);

    /**
     * The set starts empty, so wanted matches nothing before the first search.
     */
    private Set<Block> ores = Set.of();

    public AutoXRay() {
        super("AutoXRay", "Finds the ores you pick through walls, tunnels to them and mines whole veins.", true, true);
        addSettings(range, diamond, emerald, debris, gold, iron, redstone, lapis, copper, coal, quartz, pickUp);
        addPathSettings();
    }

    private Set<Block> wantedOres() {
        Set<Block> s = new HashSet<>();
        // Deepslate and nether variants are separate blocks, so each one ticked ore adds all of
        // its variants.
        if (diamond.get()) add(s, Blocks.DIAMOND_ORE, Blocks.DEEPSLATE_DIAMOND_ORE);
        if (emerald.get()) add(s, Blocks.EMERALD_ORE, Blocks.DEEPSLATE_EMERALD_ORE);
        if (debris.get()) add(s, Blocks.ANCIENT_DEBRIS);
        if (gold.get()) add(s, Blocks.GOLD_ORE, Blocks.DEEPSLATE_GOLD_ORE, Blocks.NETHER_GOLD_ORE);
        if (iron.get()) add(s, Blocks.IRON_ORE, Blocks.DEEPSLATE_IRON_ORE);
        if (redstone.get()) add(s, Blocks.REDSTONE_ORE, Blocks.DEEPSLATE_REDSTONE_ORE);
        if (lapis.get()) add(s, Blocks.LAPIS_ORE, Blocks.DEEPSLATE_LAPIS_ORE);
        if (copper.get()) add(s, Blocks.COPPER_ORE, Blocks.DEEPSLATE_COPPER_ORE);
        if (coal.get()) add(s, Blocks.COAL_ORE, Blocks.DEEPSLATE_COAL_ORE);
        if (quartz.get()) add(s, Blocks.NETHER_QUARTZ_ORE);
        return s;
    }

    private static void add(Set<Block> set, Block... blocks) {
        for (Block b : blocks) set.add(b);
    }

    @Override
    protected boolean wanted(BlockState state, BlockPos pos) {
        return ores.contains(state.getBlock());
    }

    @Override
    protected BlockPos findTarget() {
        // The set is rebuilt on every search, so ticking or unticking an ore takes effect from the
        // next target.
        ores = wantedOres();
        // With no ore ticked there is nothing to scan for, so the run ends here.
        if (ores.isEmpty()) {
            finish("tick at least one ore in the settings.");
            return null;
        }
        int r = range.getInt();
        // The predicate holds on to this search's set even if the ores field is replaced later.
        Set<Block> look = ores;
        // Ores are found through walls; no line of sight is needed.
        return BlockScanner.nearest(PathExecutor.feet(mc.player), r, r,
                s -> look.contains(s.getBlock()), this::usable);
    }

    @Override
    protected void onMined(BlockPos pos, BlockState was) {
        // Work the whole vein while we're standing in it.
        for (BlockPos n : BlockPos.betweenClosed(pos.offset(-1, -1, -1), pos.offset(1, 1, 1))) {
            // This uses the set from the last findTarget, so a setting change mid-vein only
            // applies from the next search.
            if (ores.contains(mc.level.getBlockState(n).getBlock())) enqueue(n);
        }
    }

    @Override
    protected void onIdle() {
        finish("no more of those ores within " + range.getInt() + " blocks — mined " + mined + ".");
    }
}
