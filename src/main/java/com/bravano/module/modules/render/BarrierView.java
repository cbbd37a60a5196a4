/*
 * Every RESCAN_TICKS ticks, collects the positions of barrier blocks around the player into
 * `found`. On every tick it boxes each cached position in the chosen colour. Between scans it
 * draws only from the cache.
 */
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
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

/** Reveals invisible barrier blocks in 3D. */
public class BarrierView extends Module {

    /**
     * Because of the post-decrement test in onTick, 10 means a rescan every 11 ticks.
     */
    private static final int RESCAN_TICKS = 10;

    private final NumberSetting range = new NumberSetting("Range", 16, 4, 48, 4);
    private final ModeSetting color = new ModeSetting("Color", "Red", ColorUtil.NAMES);

    private final List<BlockPos> found = new ArrayList<>();
    /**
     * Set to 0 on enable, so the first tick rescans, and that rescan clears any positions left
     * from an earlier session before they are drawn.
     */
    private int cooldown;

    public BarrierView() {
        super("BarrierView", "Reveals invisible barrier blocks around you.", Category.RENDER);
        addSettings(range, color);
    }

    @Override
    protected void onEnable() {
        cooldown = 0;
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null) return;
        int argb = ColorUtil.argbByName(color.get());

        if (cooldown-- <= 0) {
            cooldown = RESCAN_TICKS;
            found.clear();
            int r = range.getInt();
            found.addAll(BlockScanner.find(mc.player.blockPosition(), r, r,
                    s -> s.getBlock() == Blocks.BARRIER, 4096));
        }

        // A barrier removed since the last scan stays boxed until the next rescan.
        for (BlockPos pos : found) RenderUtil.box(new AABB(pos), argb);
    }
}
