// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkSource (BravaNo test host): only the members the mod calls.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.status.ChunkStatus;

/** The level's chunks. The stand-in's world has every chunk loaded, so each request gets its chunk. */
public class ChunkSource {
    private final Level level;

    public ChunkSource(Level level) {
        this.level = level;
    }

    public LevelChunk getChunk(int chunkX, int chunkZ, ChunkStatus status, boolean load) {
        // Status and load are ignored here; the game can return null.
        return new LevelChunk(level, chunkX, chunkZ);
    }
}
