package com.bravano.module.modules.building;

import com.bravano.setting.NumberSetting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

/**
 * Mines a flat rectangular area around you, from your feet upward.
 */
public class Flatten extends MinerModule {
    private final NumberSetting radius = new NumberSetting("Radius", 4, 1, 16, 1);
    private final NumberSetting height = new NumberSetting("Height", 3, 1, 8, 1);

    public Flatten() {
        super("Flatten", "Mines a flat area around you with your best tool.");
        addSettings(radius, height);
    }

    @Override
    protected List<BlockPos> targets() {
        List<BlockPos> out = new ArrayList<>();
        if (mc.player == null) return out;
        BlockPos center = mc.player.blockPosition();
        int r = radius.getInt();
        int h = height.getInt();

        // Rise from the player's feet upward.
        for (int dy = 0; dy < h; dy++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    out.add(center.offset(dx, dy, dz));
                }
            }
        }
        return out;
    }
}
