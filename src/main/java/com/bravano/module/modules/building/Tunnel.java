package com.bravano.module.modules.building;

import com.bravano.setting.NumberSetting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/**
 * Bores a horizontal tunnel straight ahead of the player, {@code length}
 * blocks long, sized by {@code width} x {@code height} (in blocks). Clears the
 * nearest reachable blocks each tick using {@link MinerModule}'s mining core.
 */
public class Tunnel extends MinerModule {
    private final NumberSetting length = new NumberSetting("Length", 4, 1, 16, 1);
    private final NumberSetting width = new NumberSetting("Width", 1, 1, 3, 1);
    private final NumberSetting height = new NumberSetting("Height", 2, 2, 4, 1);

    public Tunnel() {
        super("Tunnel", "Bores a tunnel ahead of you with your best tool.");
        addSettings(length, width, height);
    }

    @Override
    protected List<BlockPos> targets() {
        List<BlockPos> out = new ArrayList<>();
        if (mc.player == null) return out;
        Direction dir = mc.player.getDirection();
        Direction side = dir.getClockWise(); // width runs along this axis
        BlockPos base = mc.player.blockPosition();
        int halfWidth = (width.getInt() - 1) / 2;

        for (int step = 1; step <= length.getInt(); step++) {
            BlockPos ahead = base.relative(dir, step);
            for (int w = -halfWidth; w < width.getInt() - halfWidth; w++) {
                BlockPos column = ahead.relative(side, w);
                for (int dy = 0; dy < height.getInt(); dy++) {
                    out.add(column.above(dy));
                }
            }
        }
        return out;
    }
}
