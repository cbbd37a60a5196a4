// Stand-in for Minecraft's net.minecraft.client.GameRenderer (BravaNo test host): only the members the mod calls.
package net.minecraft.client;

public class GameRenderer {
    private final Camera mainCamera = new Camera();

    public Camera mainCamera() {
        return mainCamera;
    }
}
