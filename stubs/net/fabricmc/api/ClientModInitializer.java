// Stand-in for Fabric Loader's net.fabricmc.api.ClientModInitializer (BravaNo test host): the client entrypoint type.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
