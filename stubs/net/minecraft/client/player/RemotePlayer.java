// Stand-in for Minecraft's net.minecraft.client.player.RemotePlayer (BravaNo test host): another player as this client sees them.
package net.minecraft.client.player;

import net.minecraft.world.level.Level;

public class RemotePlayer extends net.minecraft.world.entity.player.Player {
    /** A second player named "Steve". */
    public RemotePlayer(Level level) {
        this(level, "Steve");
    }

    /**
     * The game's constructor takes a ClientLevel and a GameProfile; this stub takes a plain name.
     */
    public RemotePlayer(Level level, String name) {
        super(level, name);
    }
}
