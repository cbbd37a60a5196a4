// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer (BravaNo test host): only the members the mod calls.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ServerItemCooldowns;
import net.minecraft.world.level.Level;

/** The server's view of a player; its item cooldowns know which player they belong to. */
public class ServerPlayer extends Player {
    public ServerPlayer(Level level, String name) {
        super(level, name);
    }

    @Override
    protected ItemCooldowns createItemCooldowns() {
        return new ServerItemCooldowns(this);
    }
}
