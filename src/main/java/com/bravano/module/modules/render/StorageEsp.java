package com.bravano.module.modules.render;

import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.RenderUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.block.entity.HopperBlockEntity;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.phys.AABB;

/**
 * Boxes loaded container block entities: chests, shulkers, and barrels/hoppers/furnaces/dispensers.
 *
 * <p>Colouring: gold for chests, purple for {@code ShulkerBoxBlockEntity},
 * grey for barrels/hoppers/furnaces/dispensers.
 */
public class StorageEsp extends Module {

    /**
     * Each colour is ARGB with full alpha and is never zero, because colorFor uses 0 to mean "do
     * not draw".
     */
    private static final int CHEST_COLOR   = 0xFFFFC020; // gold
    private static final int SHULKER_COLOR = 0xFFB050FF; // purple
    private static final int OTHER_COLOR   = 0xFFB0B0B0; // grey

    private final NumberSetting range = new NumberSetting("Range", 24.0, 4.0, 48.0, 4.0);
    private final NumberSetting rescanTicks = new NumberSetting("RescanTicks", 20.0, 5.0, 60.0, 5.0);
    private final BooleanSetting chests = new BooleanSetting("Chests", true);
    private final BooleanSetting shulkers = new BooleanSetting("Shulkers", true);
    private final BooleanSetting other = new BooleanSetting("Other", true);

    private final List<Hit> cache = new ArrayList<>();
    private int ticksSinceScan;

    public StorageEsp() {
        super("StorageEsp", "Boxes chests, shulkers and other containers through walls.", Category.RENDER);
        addSettings(range, rescanTicks, chests, shulkers, other);
    }

    /**
     * MAX_VALUE forces a rescan on the first tick after enabling.
     */
    @Override protected void onEnable()  { cache.clear(); ticksSinceScan = Integer.MAX_VALUE; }
    @Override protected void onDisable() { cache.clear(); ticksSinceScan = 0; }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null) return;
        // The counter only grows while below the threshold, so it never overflows, and scans come
        // every rescanTicks + 1 ticks (20 gives every 21).
        if (ticksSinceScan >= rescanTicks.getInt()) {
            rescan();
            ticksSinceScan = 0;
        } else {
            ticksSinceScan++;
        }
        for (Hit hit : cache) {
            RenderUtil.box(new AABB(hit.pos), hit.color);
        }
    }

    private void rescan() {
        cache.clear();
        BlockPos origin = mc.player.blockPosition();
        int r = range.getInt();
        // long keeps the square from overflowing; at the maximum range of 48 it is 2304.
        long rSq = (long) r * r;

        // A shift by 4 turns a block coordinate into a chunk coordinate and floors negatives: x
        // from -24 to 24 gives chunks -2 to 1.
        for (int cx = (origin.getX() - r) >> 4; cx <= (origin.getX() + r) >> 4; cx++) {
            for (int cz = (origin.getZ() - r) >> 4; cz <= (origin.getZ() + r) >> 4; cz++) {
                // false asks for no loading; chunks not present at FULL status come back null and
                // are skipped.
                LevelChunk chunk = mc.level.getChunkSource().getChunk(cx, cz, ChunkStatus.FULL, false);
                if (chunk == null) continue;
                for (BlockEntity be : chunk.getBlockEntities().values()) {
                    BlockPos pos = be.getBlockPos();
                    // Chunks cover the bounding square, and this test trims the result to a sphere
                    // of radius r around the player's block.
                    if (pos.distSqr(origin) > rSq) continue;
                    int color = colorFor(be);
                    if (color == 0) continue;
                    cache.add(new Hit(pos.immutable(), color));
                }
            }
        }
    }

    /**
     * Shulker boxes are tested first. Trapped chests count as chests, and smokers, blast furnaces
     * and droppers fall under Other through their base types.
     */
    private int colorFor(BlockEntity be) {
        if (be instanceof ShulkerBoxBlockEntity) return shulkers.get() ? SHULKER_COLOR : 0;
        if (be instanceof ChestBlockEntity)      return chests.get() ? CHEST_COLOR : 0;
        if (be instanceof BarrelBlockEntity
                || be instanceof HopperBlockEntity
                || be instanceof AbstractFurnaceBlockEntity
                || be instanceof DispenserBlockEntity) {
            return other.get() ? OTHER_COLOR : 0;
        }
        return 0;
    }

    private record Hit(BlockPos pos, int color) { }
}
