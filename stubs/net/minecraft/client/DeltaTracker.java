// Stand-in for Minecraft's net.minecraft.client.DeltaTracker (BravaNo test host): only the members the mod calls.
package net.minecraft.client;

/**
 * How far the current frame is between the last tick and the next. The stand-in renders one frame
 * right after each tick with entities at their ticked positions, so it is 1.
 */
public class DeltaTracker {
    private float partialTick = 1.0f;

    /**
     * The runsNormally argument is ignored here, unlike in the game's tracker.
     */
    public float getGameTimeDeltaPartialTick(boolean runsNormally) {
        return partialTick;
    }
}
