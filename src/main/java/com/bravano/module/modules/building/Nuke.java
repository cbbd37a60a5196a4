package com.bravano.module.modules.building;

import com.bravano.setting.NumberSetting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Mines every block around you, above and below, within a radius.
 */
public class Nuke extends MinerModule {
    private final NumberSetting radius = new NumberSetting("Radius", 3, 1, 5, 1);

    public Nuke() {
        super("Nuke", "Mines every block around you with your best tool.");
        addSettings(radius);
    }

    @Override
    protected List<BlockPos> targets() {
        List<BlockPos> out = new ArrayList<>();
        if (mc.player == null || mc.level == null) return out;
        BlockPos center = mc.player.blockPosition();
        int r = radius.getInt();

        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos pos = center.offset(dx, dy, dz);
                    BlockState state = mc.level.getBlockState(pos);
                    // Liquids and unbreakable blocks (bedrock, barriers) never turn to air, so
                    // the miner would stay stuck on them.
                    if (!state.getFluidState().isEmpty() || state.getDestroySpeed(mc.level, pos) < 0) continue;
                    out.add(pos);
                }
            }
        }
        return out;
    }
}
