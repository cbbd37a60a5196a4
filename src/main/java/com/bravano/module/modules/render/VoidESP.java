package com.bravano.module.modules.render;

import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.ModeSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.ColorUtil;
import com.bravano.util.RenderUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

/**
 * Highlights bedrock-layer holes over open void: scans the world bottom for any column
 * without bedrock and draws a thin slab there via {@link RenderUtil}.
 */
public class VoidESP extends Module {

    /** Hard cap on collected holes so a worst-case world never floods the render loop. */
    private static final int MAX_RESULTS = 512;

    /** Thickness of each projected hole slab above the world floor. */
    private static final double SLAB_HEIGHT = 0.1D;

    /** Fill alpha under each void tile. */
    private static final int FILL_ALPHA = 70;

    /**
     * Range 16 checks 33 × 33 = 1089 columns; range 32 checks 65 × 65 = 4225, which can hit
     * MAX_RESULTS.
     */
    private final NumberSetting range = new NumberSetting("Range", 16.0, 4.0, 32.0, 2.0);
    private final NumberSetting rescanTicks = new NumberSetting("RescanTicks", 40.0, 10.0, 100.0, 10.0);
    private final ModeSetting color = new ModeSetting("Color", "Red", ColorUtil.NAMES);

    private final List<BlockPos> holes = new ArrayList<>();
    /**
     * MAX_VALUE makes the first tick rescan.
     */
    private int ticksSinceScan = Integer.MAX_VALUE;

    public VoidESP() {
        super("VoidESP", "Highlights holes in the bedrock floor that lead to the void.", Category.RENDER);
        addSettings(range, rescanTicks, color);
    }

    @Override
    protected void onEnable() {
        holes.clear();
        ticksSinceScan = Integer.MAX_VALUE;
    }

    @Override
    protected void onDisable() {
        holes.clear();
        ticksSinceScan = Integer.MAX_VALUE;
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null) return;
        if (ticksSinceScan >= rescanTicks.getInt()) {
            rescan();
            ticksSinceScan = 0;
        }
        // The increment also runs on the scan tick, so with 40 a rescan happens exactly every 40
        // ticks.
        ticksSinceScan++;

        int argb = ColorUtil.argbByName(color.get());
        for (BlockPos pos : holes) {
            // The slab covers the lowest SLAB_HEIGHT of the bottom block in the column.
            AABB slab = new AABB(
                    pos.getX(),       pos.getY(),              pos.getZ(),
                    pos.getX() + 1.0, pos.getY() + SLAB_HEIGHT, pos.getZ() + 1.0
            );
            RenderUtil.styledBox(slab, argb, true, true, FILL_ALPHA, true);
        }
    }

    private void rescan() {
        // The list is cleared before the End check, so in the End nothing is shown.
        holes.clear();

        // The End is full of void; the feature only makes useful sense elsewhere.
        if (mc.level.dimension().equals(Level.END)) return;

        // Only the bottom layer of each column in range is checked.
        int minY = mc.level.getMinY();

        BlockPos feet = mc.player.blockPosition();
        int r = range.getInt();
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                BlockPos pos = new BlockPos(feet.getX() + dx, minY, feet.getZ() + dz);
                // Unloaded columns are skipped rather than reported as holes.
                if (!mc.level.isLoaded(pos)) continue;
                // Any block other than bedrock at minY counts, including air and placed blocks.
                if (mc.level.getBlockState(pos).getBlock() != Blocks.BEDROCK) {
                    // No bedrock at minY → this column is a void opening.
                    holes.add(pos);
                    // Scanning stops at the cap, so columns later in dx-then-dz order from -r are
                    // not reported.
                    if (holes.size() >= MAX_RESULTS) return;
                }
            }
        }
    }
}
