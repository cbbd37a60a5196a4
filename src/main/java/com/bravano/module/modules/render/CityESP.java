/*
 * Each tick, finds the nearest player within Range through TargetUtil. It then draws outlined and
 * filled boxes, visible through walls, on those of the four blocks beside that player's feet that
 * pass isCityBlock. Nothing is cached; both the target and the blocks are checked again every
 * tick.
 */
package com.bravano.module.modules.render;

import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.ModeSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.ColorUtil;
import com.bravano.util.RenderUtil;
import com.bravano.util.TargetUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/** Highlights the breakable blocks directly around the nearest player's feet. */
public class CityESP extends Module {

    /**
     * A fixed fill alpha passed to styledBox, because this module has no alpha setting.
     */
    private static final int FILL_ALPHA = 60;

    private final NumberSetting range = new NumberSetting("Range", 8, 2, 16, 1);
    private final ModeSetting color = new ModeSetting("Color", "Pink", ColorUtil.NAMES);

    public CityESP() {
        super("CityESP", "Highlights breakable blocks around the nearest player's feet.", Category.RENDER);
        addSettings(range, color);
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null) return;
        LivingEntity target = TargetUtil.nearest(range.get(), "Players");
        if (target == null) return;

        int argb = ColorUtil.argbByName(color.get());
        // The block the target stands in. Only the four horizontal neighbours at this height are
        // checked; diagonal blocks and blocks at head height are not.
        BlockPos feet = target.blockPosition();
        BlockPos[] around = { feet.north(), feet.south(), feet.east(), feet.west() };
        for (BlockPos pos : around) {
            if (isCityBlock(pos)) {
                RenderUtil.styledBox(new AABB(pos), argb, true, true, FILL_ALPHA, true);
            }
        }
    }

    /** A block you could plausibly break: not air, not replaceable, not bedrock, non-negative destroy time. */
    private boolean isCityBlock(BlockPos pos) {
        BlockState state = mc.level.getBlockState(pos);
        // Air and replaceable states such as plants or fluids are never highlighted.
        if (state.isAir() || state.canBeReplaced()) return false;
        if (state.getBlock() == Blocks.BEDROCK) return false;
        // Unbreakable blocks report a negative destroy speed, so they are rejected here. A value
        // of 0, meaning an instantly broken block, still counts as a city block.
        return state.getDestroySpeed(mc.level, pos) >= 0f;
    }
}
