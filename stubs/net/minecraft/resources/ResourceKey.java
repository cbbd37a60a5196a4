// Stand-in for Minecraft's net.minecraft.resources.ResourceKey (BravaNo test host): only the members the mod calls.
package net.minecraft.resources;

/**
 * The key of a registered value: the registry's id plus the value's id (e.g. dimension
 * minecraft:overworld). Unlike the game, the registry is named by its Identifier.
 */
public final class ResourceKey<T> {
    private final Identifier registry;
    private final Identifier identifier;

    private ResourceKey(Identifier registry, Identifier identifier) {
        this.registry = registry;
        this.identifier = identifier;
    }

    /**
     * A new key each call; the game interns keys, so equal keys are the same object there.
     */
    public static <T> ResourceKey<T> create(Identifier registry, Identifier identifier) {
        return new ResourceKey<>(registry, identifier);
    }

    public Identifier identifier() {
        return identifier;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceKey<?> k && k.registry.equals(registry) && k.identifier.equals(identifier);
    }

    @Override
    public int hashCode() {
        return 31 * registry.hashCode() + identifier.hashCode();
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + identifier + "]";
    }
}
