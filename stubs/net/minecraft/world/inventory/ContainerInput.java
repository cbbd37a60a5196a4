// Stand-in for Minecraft's net.minecraft.world.inventory.ContainerInput (BravaNo test host): only the members the mod calls.
package net.minecraft.world.inventory;

/** The kinds of click on a menu slot (see {@link AbstractContainerMenu#clicked}). */
public enum ContainerInput {
    /** Left (button 0) takes/places the whole stack, right (1) half/one. */
    PICKUP,
    /** Shift-click: move the stack to the other part of the menu. */
    QUICK_MOVE,
    /** Number key: swap with hotbar slot {@code button} (0-8), or 40 for the off-hand. */
    SWAP,
    /** Q: drop one (button 0) or the whole stack (1). */
    THROW
}
