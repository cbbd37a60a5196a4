// Stand-in for Minecraft's net.minecraft.tags.TagKey (BravaNo test host): only the members the mod calls.
package net.minecraft.tags;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * A named tag of a registry ("block", "item", "fluid"). The stand-in has no data packs, so the tag
 * keeps its own members, given where the tag constant is made (BlockTags, ItemTags, FluidTags).
 */
public final class TagKey<T> {
    private final String registry;
    private final String location;
    private final Set<T> members = Collections.newSetFromMap(new IdentityHashMap<>());

    private TagKey(String registry, String location) {
        this.registry = registry;
        this.location = location;
    }

    /** A tag of {@code registry} named {@code minecraft:<path>} holding {@code members}. */
    @SafeVarargs
    public static <T> TagKey<T> create(String registry, String path, T... members) {
        // Same-named keys from two calls differ here, compared by identity; the game interns
        // TagKey records, so they are equal.
        TagKey<T> tag = new TagKey<>(registry, "minecraft:" + path);
        Collections.addAll(tag.members, members);
        return tag;
    }

    public String registry() { return registry; }

    public String location() { return location; }

    public boolean contains(T value) { return members.contains(value); }

    public Set<T> members() { return Collections.unmodifiableSet(members); }

    @Override
    public String toString() { return "TagKey[" + registry + " / " + location + "]"; }
}
