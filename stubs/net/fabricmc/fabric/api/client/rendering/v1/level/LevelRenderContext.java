// Stand-in for Fabric API's net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext (BravaNo test host): only the members the mod calls.
package net.fabricmc.fabric.api.client.rendering.v1.level;

/** What a level render callback gets. */
public record LevelRenderContext() {
}
