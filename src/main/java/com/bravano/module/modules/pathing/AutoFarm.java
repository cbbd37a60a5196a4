package com.bravano.module.modules.pathing;

import com.bravano.setting.BooleanSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.BlockScanner;
import com.bravano.util.path.PathExecutor;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Autofarming that walks the whole farm: harvests every fully-grown crop /
 * nether wart within range, picks the drops back up, and replants from your
 * inventory seeds. It's a MineBot configured to only take things that are
 * harvestable, and to replant crops after each break.
 */
public class AutoFarm extends MineBot {
    private final NumberSetting farmRange = new NumberSetting("Range", 16, 4, 48, 2);
    private final BooleanSetting replant = new BooleanSetting("Replant", true);
    private final BooleanSetting melons = new BooleanSetting("MelonsPumpkins", true);
    private final BooleanSetting cane = new BooleanSetting("SugarCane", true);

    public AutoFarm() {
        super("AutoFarm", "Harvests ripe crops around you, picks them up and replants (walks the whole farm).", false, false);
        addSettings(farmRange, replant, melons, cane, pickUp);
        addPathSettings();
    }

    private boolean ripe(BlockState s) {
        Block b = s.getBlock();
        if (b instanceof CropBlock crop) return crop.isMaxAge(s);
        // Nether wart counts as ripe at age 3.
        if (b instanceof NetherWartBlock) return s.getValue(NetherWartBlock.AGE) >= 3;
        // Melon and pumpkin blocks count as ripe whenever present; their stems are never taken.
        if (melons.get() && (b == Blocks.MELON || b == Blocks.PUMPKIN)) return true;
        return cane.get() && b == Blocks.SUGAR_CANE;
    }

    @Override
    protected boolean wanted(BlockState state, BlockPos pos) {
        if (!ripe(state)) return false;
        // Only cane standing on cane, so the bottom stalk stays to regrow
        if (state.getBlock() == Blocks.SUGAR_CANE)
            return mc.level.getBlockState(pos.below()).getBlock() == Blocks.SUGAR_CANE;
        return true;
    }

    @Override
    protected BlockPos findTarget() {
        int r = farmRange.getInt();
        // ripe is the cheap scan filter; the second predicate adds reachability and the cane rule.
        return BlockScanner.nearest(PathExecutor.feet(mc.player), r, 6,
                this::ripe, p -> usable(p) && wanted(mc.level.getBlockState(p), p));
    }

    @Override
    protected void onMined(BlockPos pos, BlockState was) {
        if (!replant.get()) return;
        // Only crops and nether wart get replanted where they stood.
        Item seed = seedFor(was.getBlock());
        // Replanting accepts only the exact item that matches the broken crop.
        if (seed != null) schedulePlant(pos, s -> s.getItem() == seed);
    }

    private static Item seedFor(Block b) {
        if (b == Blocks.WHEAT) return Items.WHEAT_SEEDS;
        if (b == Blocks.CARROTS) return Items.CARROT;
        if (b == Blocks.POTATOES) return Items.POTATO;
        if (b == Blocks.BEETROOTS) return Items.BEETROOT_SEEDS;
        if (b == Blocks.NETHER_WART) return Items.NETHER_WART;
        return null;     // melons/pumpkins/cane aren't replanted in place
    }

    /**
     * Does nothing when idle, so there is no finish message like AreaMiner's when nothing is ripe.
     */
    @Override protected void onIdle() {}
}
