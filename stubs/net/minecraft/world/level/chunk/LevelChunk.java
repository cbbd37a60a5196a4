// Stand-in for Minecraft's net.minecraft.world.level.chunk.LevelChunk (BravaNo test host): only the members the mod calls.
package net.minecraft.world.level.chunk;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/** A 16 x 16 column of the level, read through to the level's own storage. */
public class LevelChunk {
    private final Level level;
    private final int chunkX;
    private final int chunkZ;

    public LevelChunk(Level level, int chunkX, int chunkZ) {
        this.level = level;
        this.chunkX = chunkX;
        this.chunkZ = chunkZ;
    }

    /** The block entities whose positions fall inside this chunk. */
    public Map<BlockPos, BlockEntity> getBlockEntities() {
        // A fresh map on each call; the game returns the chunk's own live map.
        Map<BlockPos, BlockEntity> in = new LinkedHashMap<>();
        for (BlockEntity be : level.blockEntities()) {
            BlockPos p = be.getBlockPos();
            if (p.getX() >> 4 == chunkX && p.getZ() >> 4 == chunkZ) in.put(p, be);
        }
        return in;
    }
}
