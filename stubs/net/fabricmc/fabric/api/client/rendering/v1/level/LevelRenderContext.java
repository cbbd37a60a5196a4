// Stand-in for Fabric API's net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext (BravaNo test host): only the members the mod calls.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;

/** What a level render callback gets: the frame's camera and tick progress. */
public record LevelRenderContext(Camera camera, DeltaTracker deltaTracker) {
}
