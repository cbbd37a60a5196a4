// Stand-in for Minecraft's net.minecraft.world.level.chunk.status.ChunkStatus (BravaNo test host): only the members the mod calls.
package net.minecraft.world.level.chunk.status;

/** Generation stage of a chunk; the stand-in's chunks are always FULL. */
public final class ChunkStatus {
    public static final ChunkStatus EMPTY = new ChunkStatus("empty");
    public static final ChunkStatus FULL = new ChunkStatus("full");

    private final String name;

    private ChunkStatus(String name) {
        this.name = name;
    }

    @Override
    public String toString() { return "minecraft:" + name; }
}
