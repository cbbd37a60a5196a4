// Stand-in for Fabric API's net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper (BravaNo test host): only the members the mod calls.
package net.fabricmc.fabric.api.client.keymapping.v1;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    private KeyMappingHelper() {
    }

    /** Adds a mod's key mapping to the game's; every KeyMapping is live once constructed, so it is returned as is. */
    public static KeyMapping registerKeyMapping(KeyMapping key) {
        // Nothing is checked here. Fabric's registry throws when the same mapping, or a second one
        // with the same name, is registered.
        return key;
    }

    public static InputConstants.Key getBoundKeyOf(KeyMapping key) {
        return key.getBoundKey();
    }
}
