// Stand-in for Minecraft's net.minecraft.world.item.ServerItemCooldowns (BravaNo test host): only the members the mod calls.
package net.minecraft.world.item;

import net.minecraft.server.level.ServerPlayer;

/** The server's copy of a player's cooldowns; the game sends each start/end to that player (no network here). */
public class ServerItemCooldowns extends ItemCooldowns {
    private final ServerPlayer player;

    public ServerItemCooldowns(ServerPlayer player) {
        this.player = player;
    }
}
