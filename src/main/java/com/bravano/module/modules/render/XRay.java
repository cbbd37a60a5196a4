package com.bravano.module.modules.render;

import com.bravano.module.Category;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.BlockScanner;
import com.bravano.util.RenderUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

/**
 * Scans nearby blocks and draws boxes around configured ore types, visible
 * through terrain. Re-scans on a cooldown.
 */
public class XRay extends com.bravano.module.Module {

    private final NumberSetting range = new NumberSetting("Range", 16, 4, 32, 2);
    private final NumberSetting rescanTicks = new NumberSetting("RescanTicks", 20, 5, 60, 5);
    private final BooleanSetting diamonds = new BooleanSetting("Diamond+", true);
    private final BooleanSetting metals = new BooleanSetting("Iron/Gold/Copper", true);
    private final BooleanSetting common = new BooleanSetting("Coal/Redstone/Lapis", true);

    private final List<BlockPos> found = new ArrayList<>();
    private int cooldown = 0;

    public XRay() {
        super("XRay", "Highlights ores through walls.", Category.RENDER);
        addSettings(range, rescanTicks, diamonds, metals, common);
    }

    @Override
    protected void onEnable() {
        found.clear();
        cooldown = 0;
    }

    @Override
    protected void onDisable() {
        found.clear();
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null) return;
        if (cooldown-- <= 0) {
            cooldown = (int) rescanTicks.get();
            rescan();
        }
        for (BlockPos pos : found) {
            Block block = mc.level.getBlockState(pos).getBlock();
            RenderUtil.box(new AABB(pos), colorFor(block));
        }
    }

    private void rescan() {
        found.clear();
        Set<Block> wanted = wantedBlocks();
        if (wanted.isEmpty()) return;
        int r = range.getInt();
        BlockScanner.scan(mc.player.blockPosition(), r, r,
                s -> wanted.contains(s.getBlock()),
                (pos, s) -> { found.add(pos.immutable()); return true; });
    }

    private Set<Block> wantedBlocks() {
        Set<Block> set = new HashSet<>();
        if (diamonds.get()) {
            set.add(Blocks.DIAMOND_ORE);
            set.add(Blocks.DEEPSLATE_DIAMOND_ORE);
            set.add(Blocks.EMERALD_ORE);
            set.add(Blocks.DEEPSLATE_EMERALD_ORE);
            set.add(Blocks.ANCIENT_DEBRIS);
        }
        if (metals.get()) {
            set.add(Blocks.IRON_ORE);
            set.add(Blocks.DEEPSLATE_IRON_ORE);
            set.add(Blocks.GOLD_ORE);
            set.add(Blocks.DEEPSLATE_GOLD_ORE);
            set.add(Blocks.COPPER_ORE);
            set.add(Blocks.DEEPSLATE_COPPER_ORE);
            set.add(Blocks.NETHER_GOLD_ORE);
        }
        if (common.get()) {
            set.add(Blocks.COAL_ORE);
            set.add(Blocks.DEEPSLATE_COAL_ORE);
            set.add(Blocks.REDSTONE_ORE);
            set.add(Blocks.DEEPSLATE_REDSTONE_ORE);
            set.add(Blocks.LAPIS_ORE);
            set.add(Blocks.DEEPSLATE_LAPIS_ORE);
            set.add(Blocks.NETHER_QUARTZ_ORE);
        }
        return set;
    }

    private int colorFor(Block block) {
        if (block == Blocks.DIAMOND_ORE || block == Blocks.DEEPSLATE_DIAMOND_ORE)
            return 0xFF4AEDD9;
        if (block == Blocks.EMERALD_ORE || block == Blocks.DEEPSLATE_EMERALD_ORE)
            return 0xFF17DD62;
        if (block == Blocks.ANCIENT_DEBRIS) return 0xFF8B4513;
        if (block == Blocks.GOLD_ORE || block == Blocks.DEEPSLATE_GOLD_ORE
                || block == Blocks.NETHER_GOLD_ORE)
            return 0xFFFDF55F;
        if (block == Blocks.IRON_ORE || block == Blocks.DEEPSLATE_IRON_ORE)
            return 0xFFD8AF93;
        if (block == Blocks.COPPER_ORE || block == Blocks.DEEPSLATE_COPPER_ORE)
            return 0xFFE77C56;
        if (block == Blocks.REDSTONE_ORE || block == Blocks.DEEPSLATE_REDSTONE_ORE)
            return 0xFFFF0000;
        if (block == Blocks.LAPIS_ORE || block == Blocks.DEEPSLATE_LAPIS_ORE)
            return 0xFF1E4FD8;
        if (block == Blocks.NETHER_QUARTZ_ORE) return 0xFFEDE8E1;
        return 0xFFAAAAAA; // coal / others
    }
}
