// Stand-in for Minecraft's net.minecraft.world.item.enchantment.Enchantments (BravaNo test host): only the members the mod calls.
package net.minecraft.world.item.enchantment;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Enchantments {
    private static final Identifier REGISTRY = Identifier.withDefaultNamespace("enchantment");
    private static final Map<ResourceKey<Enchantment>, Holder<Enchantment>> HOLDERS = new HashMap<>();

    /**
     * Only mending is made here, so holder returns null for any other enchantment key.
     */
    public static final ResourceKey<Enchantment> MENDING = key("mending", 1);

    private Enchantments() {
    }

    private static ResourceKey<Enchantment> key(String name, int maxLevel) {
        ResourceKey<Enchantment> key = ResourceKey.create(REGISTRY, Identifier.withDefaultNamespace(name));
        HOLDERS.put(key, new Holder.Reference<>(key, new Enchantment(maxLevel)));
        return key;
    }

    /** The registered enchantment under {@code key} (the game looks it up in the level's registry). */
    public static Holder<Enchantment> holder(ResourceKey<Enchantment> key) {
        return HOLDERS.get(key);
    }
}
