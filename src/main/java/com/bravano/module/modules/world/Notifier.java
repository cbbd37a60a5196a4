/*
 * Announces players entering and leaving a set range by diffing two maps each tick. The current
 * tick's players within range are collected into a fresh map. Keys missing from the previous map
 * get a "came into range" message, and keys of the previous map missing now get a "left range"
 * message. The previous map is then replaced by the current one.
 */
package com.bravano.module.modules.world;

import com.bravano.compat.Compat;
import com.bravano.module.Category;
import com.bravano.setting.NumberSetting;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** Says in chat when a player comes into range and when one leaves it. */
public class Notifier extends com.bravano.module.Module {
    /**
     * A distance in blocks from 8 to 256, compared squared at the start of each tick.
     */
    private final NumberSetting range = new NumberSetting("Range", 64, 8, 256, 8);

    /** Players in range on the last tick, by UUID, with the name to use once they are gone. */
    private final Map<UUID, String> inRange = new HashMap<>();

    public Notifier() {
        super("Notifier", "Chat notice when players come into or leave range.", Category.WORLD);
        addSettings(range);
    }

    @Override
    protected void onEnable() {
        // Empty at the start, so the players already near are announced on the first tick.
        inRange.clear();
    }

    @Override
    protected void onDisable() {
        inRange.clear();
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null) return;
        // Squared so it can be compared with distanceToSqr without a square root; the default 64
        // gives 4096.
        double maxSq = range.get() * range.get();

        // Rebuilt from scratch every tick, so the diff below always compares two whole snapshots.
        Map<UUID, String> now = new HashMap<>();
        for (Entity e : mc.level.entitiesForRendering()) {
            // Skips non-players and the local player, who would otherwise be announced to
            // themselves.
            if (!(e instanceof Player p) || p == mc.player) continue;
            if (mc.player.distanceToSqr(p) > maxSq) continue;
            // Keyed by UUID, so a player is tracked as the same one from tick to tick; the name is
            // taken at this moment.
            now.put(p.getUUID(), p.getName().getString());
        }

        for (Map.Entry<UUID, String> en : now.entrySet()) {
            if (!inRange.containsKey(en.getKey())) {
                Compat.chat(Component.literal("[PvE] " + en.getValue() + " came into range.")
                        .withStyle(ChatFormatting.YELLOW));
            }
        }
        // Anyone no longer seen in range has left it, whether by walking off or logging out.
        for (Map.Entry<UUID, String> en : inRange.entrySet()) {
            if (!now.containsKey(en.getKey())) {
                Compat.chat(Component.literal("[PvE] " + en.getValue() + " left range.")
                        .withStyle(ChatFormatting.GRAY));
            }
        }
        // The contents are replaced in place rather than the field reassigned, because the field
        // is final.
        inRange.clear();
        inRange.putAll(now);
    }
}
