package com.bravano.util;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public final class Self {
    /**
     * volatile makes an update from one thread visible to readers on another.
     */
    private static volatile UUID id;

    private Self() {
    }

    public static void update(UUID uuid) {
        id = uuid;
    }

    public static boolean is(Player p) {
        // Reads the field once so the null check and the compare see the same value.
        UUID u = id;
        return u != null && p != null && u.equals(p.getUUID());
    }
}
