// Stand-in for Minecraft's net.minecraft.world.InteractionHand (BravaNo test host): only the members the mod calls.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
