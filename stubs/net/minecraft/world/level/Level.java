// Stand-in for Minecraft's net.minecraft.world.level.Level (BravaNo test host): only the members the mod calls.
package net.minecraft.world.level;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NavigableSet;
import java.util.TreeSet;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

/**
 * The world's blocks (a map by position; unset is air), their block entities, block light set by
 * hand, sky light from open sky, rain and the dimension. No generation, no physics, no ticking of blocks.
 */
public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = dimensionKey("overworld");
    public static final ResourceKey<Level> NETHER = dimensionKey("the_nether");
    public static final ResourceKey<Level> END = dimensionKey("the_end");

    /**
     * Every dimension here gets the overworld's range of -64 to 319, while the game's Nether and
     * End run from 0 to 255.
     */
    private static final int MIN_Y = -64;
    private static final int HEIGHT = 384;

    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    /** Per column (x, z), the heights holding a non-air block, for the heightmaps. */
    private final Map<Long, NavigableSet<Integer>> columns = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<BlockPos, Integer> blockLight = new HashMap<>();
    private final ChunkSource chunkSource = new ChunkSource(this);
    private float rainLevel;

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    private static ResourceKey<Level> dimensionKey(String path) {
        return ResourceKey.create(Identifier.withDefaultNamespace("dimension"), Identifier.withDefaultNamespace(path));
    }

    public ResourceKey<Level> dimension() { return dimension; }

    // ── blocks ───────────────────────────────────────────────────────────────

    public int getMinY() { return MIN_Y; }

    /** Highest y a block can have. */
    public int getMaxY() { return MIN_Y + HEIGHT - 1; }

    public int getHeight() { return HEIGHT; }

    public boolean isOutsideBuildHeight(int y) { return y < MIN_Y || y > getMaxY(); }

    public boolean isOutsideBuildHeight(BlockPos pos) { return isOutsideBuildHeight(pos.getY()); }

    /** Every chunk is loaded; only positions above or below the world are not. */
    public boolean isLoaded(BlockPos pos) { return !isOutsideBuildHeight(pos); }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState s = blocks.get(pos);
        return s == null ? Blocks.AIR.defaultBlockState() : s;
    }

    @Override
    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    /**
     * Sets the block at {@code pos}; {@code flags} (the game's update flags) change nothing here.
     * A block with a block entity (chest, barrel...) gets a new one unless the same block
     * was already there. Returns false when nothing changed or the position is outside the world.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) return false;
        BlockPos key = pos.immutable();
        BlockState old = getBlockState(key);
        if (old.equals(state)) return false;
        long column = columnKey(key.getX(), key.getZ());
        if (state.isAir()) {
            blocks.remove(key);
            NavigableSet<Integer> ys = columns.get(column);
            if (ys != null) {
                ys.remove(key.getY());
                if (ys.isEmpty()) columns.remove(column);
            }
        } else {
            blocks.put(key, state);
            columns.computeIfAbsent(column, c -> new TreeSet<>()).add(key.getY());
        }
        if (old.getBlock() != state.getBlock()) {
            blockEntities.remove(key);
            BlockEntity be = state.getBlock().newBlockEntity(key, state);
            if (be != null) {
                blockEntities.put(key, be);
            }
        }
        return true;
    }

    /** All block entities of the level (the chunks pick theirs from here). */
    public Collection<BlockEntity> blockEntities() { return blockEntities.values(); }

    public ChunkSource getChunkSource() { return chunkSource; }

    /**
     * The first y above the topmost block of the column that the heightmap type counts
     * (for MOTION_BLOCKING: a block with collision or a fluid); the world's min y if none.
     */
    public int getHeight(Heightmap.Types type, int x, int z) {
        NavigableSet<Integer> ys = columns.get(columnKey(x, z));
        if (ys != null) {
            BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
            for (Iterator<Integer> it = ys.descendingIterator(); it.hasNext(); ) {
                int y = it.next();
                if (type.isOpaque().test(getBlockState(p.set(x, y, z)))) return y + 1;
            }
        }
        return MIN_Y;
    }

    private static long columnKey(int x, int z) {
        return ((long) x << 32) | (z & 0xFFFFFFFFL);
    }

    /** True if no block's collision box overlaps {@code box} (the entity itself has no say here). */
    public boolean noCollision(Entity entity, AABB box) {
        // The game's version also tests collidable entities such as boats, and the world border;
        // here only blocks count.
        return noCollision(box);
    }

    public boolean noCollision(AABB box) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int x = (int) Math.floor(box.minX); x <= (int) Math.floor(box.maxX); x++)
            for (int y = (int) Math.floor(box.minY) - 1; y <= (int) Math.floor(box.maxY); y++)
                for (int z = (int) Math.floor(box.minZ); z <= (int) Math.floor(box.maxZ); z++) {
                    BlockState s = getBlockState(p.set(x, y, z));
                    if (!s.blocksMotion()) continue;
                    double h = s.getBlock().properties().collisionHeight();
                    // Each block's shape here is one full-width box from its floor up to its
                    // collision height, while the game tests the block's own shape, so inset or
                    // partial shapes such as a chest's narrower box are wider here.
                    if (box.intersects(new AABB(x, y, z, x + 1, y + h, z + 1))) return false;
                }
        return true;
    }

    // ── light ────────────────────────────────────────────────────────────────

    /**
     * Block light: what the scene set at the position with {@link #setBlockLight}, or the light
     * the block there gives off, whichever is higher (light is not spread to neighbours).
     * Sky light: 15 where nothing above blocks motion or holds fluid (overworld only), else 0.
     */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.SKY) return canSeeSky(pos) ? 15 : 0;
        return Math.max(blockLight.getOrDefault(pos, 0), getBlockState(pos).getLightEmission());
    }

    /** Scene building: the block light level (0 to 15) at {@code pos}. */
    public void setBlockLight(BlockPos pos, int level) {
        if (level <= 0) blockLight.remove(pos.immutable());
        else blockLight.put(pos.immutable(), Math.min(15, level));
    }

    public boolean canSeeSky(BlockPos pos) {
        return dimension.equals(OVERWORLD) && pos.getY() >= getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ());
    }

    // ── weather ──────────────────────────────────────────────────────────────

    /** Rain strength 0 to 1; the stand-in keeps one value, so the partial tick changes nothing. */
    public float getRainLevel(float partialTick) { return rainLevel; }

    public void setRainLevel(float rainLevel) { this.rainLevel = Math.max(0f, Math.min(1f, rainLevel)); }
}
