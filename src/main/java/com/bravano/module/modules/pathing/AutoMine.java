package com.bravano.module.modules.pathing;

import com.bravano.setting.BooleanSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.BlockScanner;
import com.bravano.util.path.PathExecutor;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Mines ONE specific block — whatever you're looking at when it turns on, or else whatever
 * block you're holding. Walks out to it, mines the whole vein (optional), repeats until it's
 * all dug out, "StopAfter" is reached, or you stop it.
 */
public class AutoMine extends MineBot {

    private final BooleanSetting vein = new BooleanSetting("WholeVein", true);
    private final NumberSetting maxBlocks = new NumberSetting("StopAfter", 0, 0, 512, 8);

    private Block block;

    public AutoMine() {
        super("AutoMine", "Look at (or hold) a block, turn on: walks to and mines every block of that type nearby.", true, true);
        addSettings(range, vein, maxBlocks, pickUp);
        addPathSettings();
    }

    @Override
    protected void start() {
        super.start();
        block = null;
        if (mc.player == null || mc.level == null) return;
        // The type check rules out a miss. Air is skipped so that looking at empty space falls
        // back to the held item.
        if (mc.hitResult instanceof BlockHitResult bhr && mc.hitResult.getType() == HitResult.Type.BLOCK) {
            BlockState s = mc.level.getBlockState(bhr.getBlockPos());
            if (!s.isAir()) block = s.getBlock();
        }
        // The held item is used only when no block was looked at. A held non-block item leaves
        // block null, and findTarget then finishes with a hint.
        if (block == null && mc.player.getMainHandItem().getItem() instanceof BlockItem item) block = item.getBlock();
        if (block != null) say("mining " + block.getName().getString() + " (StopAfter 0 = no limit)");
    }

    @Override
    protected boolean wanted(BlockState state, BlockPos pos) {
        return block != null && state.getBlock() == block;
    }

    @Override
    protected BlockPos findTarget() {
        if (block == null) {
            finish("look at a block (or hold one) when you turn me on.");
            return null;
        }
        // StopAfter 0 means no limit. With StopAfter 8, the run finishes once mined reaches 8.
        if (maxBlocks.getInt() > 0 && mined >= maxBlocks.getInt()) {
            finish("done — mined " + mined + " " + block.getName().getString() + ".");
            return null;
        }
        int r = range.getInt();
        return BlockScanner.nearest(PathExecutor.feet(mc.player), r, r,
                s -> s.getBlock() == block, this::usable);
    }

    @Override
    protected void onMined(BlockPos pos, BlockState was) {
        if (!vein.get()) return;
        // This covers the full 3×3×3 cube around the mined spot, so diagonal vein blocks are
        // queued too.
        for (BlockPos n : BlockPos.betweenClosed(pos.offset(-1, -1, -1), pos.offset(1, 1, 1))) {
            if (mc.level.getBlockState(n).getBlock() == block) enqueue(n);
        }
    }

    @Override
    protected void onIdle() {
        // Nothing is reported with no block chosen, because findTarget has already finished with
        // its own message.
        if (block != null) finish("no more " + block.getName().getString() + " in range — mined " + mined + ".");
    }
}
