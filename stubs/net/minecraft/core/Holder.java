// Stand-in for Minecraft's net.minecraft.core.Holder (BravaNo test host): only the members the mod calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/** A reference to a registered value (effect, attribute, enchantment, ...). */
public interface Holder<T> {
    T value();

    /** True if this holder is registered under the given key. */
    boolean is(ResourceKey<T> key);

    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    /** A holder with no registry key. */
    record Direct<T>(T value) implements Holder<T> {
        @Override
        public boolean is(ResourceKey<T> key) {
            return false;
        }
    }

    /** A holder registered under a key. */
    record Reference<T>(ResourceKey<T> key, T value) implements Holder<T> {
        @Override
        public boolean is(ResourceKey<T> key) {
            return this.key.equals(key);
        }
    }
}
