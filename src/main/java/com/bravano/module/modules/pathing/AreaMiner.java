/*
 * Mines every breakable, fluid-free block inside a box fixed in front of the player when the
 * module starts, one horizontal layer at a time from the top down. start computes inclusive bounds
 * and sets the layer cursor. findTarget scans the current layer for the usable block nearest the
 * player's feet and lowers the cursor when none is left. onIdle ends the run once no target
 * remains. syncOptions can restrict the bot's breaking to the box.
 */
package com.bravano.module.modules.pathing;

import com.bravano.setting.BooleanSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.RenderUtil;
import com.bravano.util.path.PathExecutor;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Clears a rectangular box in front of you, top layer first, then every layer
 * below, taking the closest block in the current layer each time.
 *
 * Built on MineBot, with an optional filter (OnlyDigInArea) that stops it
 * digging outside the box, plus pick-up of dropped items.
 */
public class AreaMiner extends MineBot {
    private final NumberSetting width  = new NumberSetting("Width", 7, 1, 48, 1);
    private final NumberSetting length = new NumberSetting("Length", 7, 1, 48, 1);
    private final NumberSetting up     = new NumberSetting("Up", 3, 1, 16, 1);
    private final NumberSetting down   = new NumberSetting("Down", 0, 0, 32, 1);
    private final BooleanSetting onlyInArea = new BooleanSetting("OnlyDigInArea", true);

    /**
     * Inclusive block bounds of the box, valid only while ready is true.
     */
    private int minX, minY, minZ, maxX, maxY, maxZ;
    private boolean ready;
    private int layer;      // top layer still to clear

    public AreaMiner() {
        super("AreaMiner", "Mines out a Width x Length x (Up+Down) box in front of you, top layer first.", true, true);
        addSettings(width, length, up, down, onlyInArea, pickUp);
        addPathSettings();
    }

    @Override
    protected void start() {
        super.start();
        ready = false;
        if (mc.player == null) return;
        BlockPos feet = PathExecutor.feet(mc.player);
        Direction fwd = mc.player.getDirection();
        Direction side = fwd.getClockWise();
        int w = width.getInt(), l = length.getInt();
        // Centre the box left/right of the facing direction.
        int left = (w - 1) / 2;
        // Corner a is one block ahead of the feet and Down blocks below them.
        BlockPos a = feet.relative(fwd).relative(side, -left).below(down.getInt());
        // Corner b is Length blocks ahead and Up-1 above the feet. For example, Up 3 and Down 0
        // span from foot level to two blocks above.
        BlockPos b = feet.relative(fwd, l).relative(side, (w - 1 - left)).above(up.getInt() - 1);
        // Facing direction can make a's coordinates larger than b's, so each axis is normalised.
        minX = Math.min(a.getX(), b.getX()); minY = Math.min(a.getY(), b.getY()); minZ = Math.min(a.getZ(), b.getZ());
        maxX = Math.max(a.getX(), b.getX()); maxY = Math.max(a.getY(), b.getY()); maxZ = Math.max(a.getZ(), b.getZ());
        layer = maxY;       // start at the top, walk down
        ready = true;
        // Counts every position, air included, hence "max"; the defaults give 7*7*3 = 147.
        int total = (maxX - minX + 1) * (maxY - minY + 1) * (maxZ - minZ + 1);
        say("clearing a " + w + " x " + l + " x " + (up.getInt() + down.getInt()) + " area (" + total + " blocks max).");
    }

    private boolean inArea(BlockPos p) {
        return p.getX() >= minX && p.getX() <= maxX
                && p.getY() >= minY && p.getY() <= maxY
                && p.getZ() >= minZ && p.getZ() <= maxZ;
    }

    @Override
    protected void syncOptions() {
        super.syncOptions();
        // When OnlyDigInArea is off the predicate is null; otherwise canBreak rejects any position
        // outside the box.
        bot.options.canBreak = onlyInArea.get() ? this::inArea : null;
    }

    @Override
    protected boolean wanted(BlockState state, BlockPos pos) {
        // Negative destroy speed marks unbreakable blocks such as bedrock.
        return inArea(pos) && !state.isAir() && state.getFluidState().isEmpty()
                && state.getDestroySpeed(mc.level, pos) >= 0;
    }

    @Override
    protected BlockPos findTarget() {
        // start leaves ready false when there was no player, so the run ends instead of scanning
        // unset bounds.
        if (!ready) { finish("turn me on while standing in a world."); return null; }
        BlockPos feet = PathExecutor.feet(mc.player);
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        // Clear the current layer; when it's empty drop a layer. Closest-first
        // within the layer keeps the walking sensible.
        while (layer >= minY) {
            BlockPos best = null;
            double bestD = Double.MAX_VALUE;
            for (int x = minX; x <= maxX; x++)
                for (int z = minZ; z <= maxZ; z++) {
                    p.set(x, layer, z);
                    BlockState s = mc.level.getBlockState(p);
                    if (!wanted(s, p) || !usable(p)) continue;
                    double d = p.distSqr(feet);
                    // An immutable copy is needed because p is reused for every cell.
                    if (d < bestD) { bestD = d; best = p.immutable(); }
                }
            if (best != null) return best;
            // The cursor only moves down, so a block that reappears in an already cleared layer is
            // not revisited.
            layer--;
        }
        return null;
    }

    @Override protected void onIdle() { finish("area cleared — mined " + mined + " blocks."); }

    @Override
    protected void renderExtra(float partialTick) {
        super.renderExtra(partialTick);
        if (!ready) return;
        // The +1 is needed because block coordinates mark a block's minimum corner, so the outline
        // covers the last row of blocks too.
        RenderUtil.styledBox(new AABB(minX, minY, minZ, maxX + 1, maxY + 1, maxZ + 1),
                0xFFFFCF33, true, false, 0, true);
    }
}
