package com.bravano.module.modules.pathing;

import com.bravano.setting.BooleanSetting;
import com.bravano.util.BlockScanner;
import com.bravano.util.path.PathExecutor;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Finds a tree, walks there, and chops it from the bottom up. Only chops natural trees (a
 * non-persistent leaf block near the top of the trunk), replants a sapling on the stump if
 * enabled, and only stops when no tree is left within range.
 */
public class AutoTreeChopper extends MineBot {

    private final BooleanSetting replant = new BooleanSetting("Replant", true);

    private final Map<Long, Boolean> treeCache = new HashMap<>();   // log position → is it a tree
    private BlockPos base;                                          // bottom of the tree being chopped

    public AutoTreeChopper() {
        super("AutoTreeChopper", "Walks to trees, chops every log bottom-up, grabs the drops and replants.", true, true);
        addSettings(range, replant, pickUp);
        addPathSettings();
    }

    @Override
    protected void start() {
        super.start();
        treeCache.clear();
        base = null;
    }

    @Override
    protected boolean wanted(BlockState state, BlockPos pos) {
        return state.is(BlockTags.LOGS);
    }

    @Override
    protected BlockPos findTarget() {
        // The cache lives for one search only, so leaves that changed since the last search are
        // looked at again.
        treeCache.clear();   // re-evaluate trees on each search
        int r = range.getInt();
        // The vertical reach is fixed at 16 whatever Range is set to.
        BlockPos log = BlockScanner.nearest(PathExecutor.feet(mc.player), r, 16,
                s -> s.is(BlockTags.LOGS), p -> usable(p) && isTree(p));
        if (log == null) return null;
        BlockPos b = log;
        while (mc.level.getBlockState(b.below()).is(BlockTags.LOGS)) b = b.below();
        base = b.immutable();
        // If the trunk base can't be used, the log that was found is targeted instead.
        return usable(base) ? base : log;
    }

    @Override
    protected void syncOptions() {
        super.syncOptions();
        // Only leaves and logs may be broken while pathing.
        bot.options.canBreak = p -> { BlockState s = mc.level.getBlockState(p); return s.is(BlockTags.LEAVES) || s.is(BlockTags.LOGS); };
    }

    /** Does this log column have a non-persistent leaf around its top? */
    private boolean isTree(BlockPos log) {
        Boolean cached = treeCache.get(log.asLong());
        if (cached != null) return cached;
        BlockPos top = log;
        // The climb is capped at 32 logs to bound the walk up tall columns.
        for (int i = 0; i < 32 && mc.level.getBlockState(top.above()).is(BlockTags.LOGS); i++) top = top.above();
        boolean found = false;
        // The box is 7×5×7, centred on the top log, from two below to two above it.
        for (BlockPos p : BlockPos.betweenClosed(top.offset(-3, -2, -3), top.offset(3, 2, 3))) {
            BlockState s = mc.level.getBlockState(p);
            // hasProperty is checked first because getValue throws when the property is missing.
            // Persistent leaves are player-placed, so they don't mark a natural tree.
            if (s.getBlock() instanceof LeavesBlock && s.hasProperty(LeavesBlock.PERSISTENT) && !s.getValue(LeavesBlock.PERSISTENT)) {
                found = true;
                break;
            }
        }
        // The result is cached under the starting log position, not the top.
        treeCache.put(log.asLong(), found);
        return found;
    }

    @Override
    protected void onMined(BlockPos pos, BlockState was) {
        // Ripple to log neighbours within the same tree footprint (queueScore ranks low Y first).
        for (BlockPos n : BlockPos.betweenClosed(pos.offset(-1, -1, -1), pos.offset(1, 1, 1))) {
            if (!mc.level.getBlockState(n).is(BlockTags.LOGS)) continue;
            // Logs more than 6 blocks from the base on X or Z are skipped, which stops the ripple
            // from wandering into nearby trees.
            if (base != null && (Math.abs(n.getX() - base.getX()) > 6 || Math.abs(n.getZ() - base.getZ()) > 6)) continue;
            enqueue(n);
        }
        // Plant back on the stump when the block below is dirt.
        if (replant.get() && mc.level.getBlockState(pos.below()).is(BlockTags.DIRT)) schedulePlant(pos, s -> s.is(ItemTags.SAPLINGS));
    }

    /** Lowest logs first within the chop queue. */
    @Override
    protected double queueScore(BlockPos pos) {
        // Y is weighted by 1000, so a lower layer wins unless its squared distance is over 1000
        // more. A log at y 64 with distSqr 9 scores 64009, beating one at y 65 with distSqr 0 at
        // 65000.
        return pos.getY() * 1000.0 + pos.distSqr(PathExecutor.feet(mc.player));
    }

    @Override
    protected void onIdle() {
        finish("no more trees within " + range.getInt() + " blocks — chopped " + mined + " logs.");
    }
}
