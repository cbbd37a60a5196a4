// Stand-in for Fabric API's net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents (BravaNo test host): only the members the mod calls.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import net.fabricmc.fabric.api.event.Event;

public final class LevelRenderEvents {
    /** Fired by Minecraft#renderFrame at the start of the main level pass, before the HUD. */
    public static final Event<StartMain> START_MAIN = new Event<>(handlers -> context -> {
        for (StartMain handler : handlers) handler.startMain(context);
    });

    private LevelRenderEvents() {
    }

    @FunctionalInterface
    public interface StartMain {
        void startMain(LevelRenderContext context);
    }
}
