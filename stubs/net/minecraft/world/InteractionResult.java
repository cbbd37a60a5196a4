// Stand-in for Minecraft's net.minecraft.world.InteractionResult (BravaNo test host): only the members the mod calls.
package net.minecraft.world;

/** Outcome of using an item or interacting; a plain enum here, not the game's sealed interface. */
public enum InteractionResult {
    SUCCESS(true),
    CONSUME(true),
    PASS(false),
    FAIL(false);

    private final boolean consumes;

    InteractionResult(boolean consumes) {
        this.consumes = consumes;
    }

    /** True if the action was carried out (the hand swings / the use is spent). */
    public boolean consumesAction() {
        return consumes;
    }
}
