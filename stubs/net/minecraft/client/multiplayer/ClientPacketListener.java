// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientPacketListener (BravaNo test host): only the members the mod calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.network.protocol.game.ServerboundChatPacket;
import net.minecraft.world.entity.Entity;

/**
 * The client's connection. There is no network: {@link #send} keeps each packet in {@link #sent}; the
 * server's player list is a set of ids kept by {@link #addOnlinePlayer}/{@link #removeOnlinePlayer};
 * incoming packets are applied by calling their handle method.
 */
public class ClientPacketListener {
    private final Minecraft minecraft;
    /** Every packet sent, oldest first. */
    public final List<Packet> sent = new ArrayList<>();
    private final Set<UUID> onlinePlayers = new LinkedHashSet<>();

    public ClientPacketListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void send(Packet packet) {
        sent.add(packet);
    }

    public void sendChat(String message) {
        // The packet carries only the text, without the timestamp, salt and signature the game
        // adds.
        send(new ServerboundChatPacket(message));
    }

    /** Sets the entity's motion to the packet's. */
    public void handleSetEntityMotion(ClientboundSetEntityMotionPacket packet) {
        // Applied on the calling thread; the game first hands the packet over to the client
        // thread.
        Entity entity = minecraft.level == null ? null : minecraft.level.getEntity(packet.id());
        if (entity != null) {
            entity.setDeltaMovement(packet.movement());
        }
    }

    /** The ids on the server's player list. */
    public Collection<UUID> getOnlinePlayerIds() {
        return Collections.unmodifiableSet(onlinePlayers);
    }

    public void addOnlinePlayer(UUID id) {
        onlinePlayers.add(id);
    }

    public void removeOnlinePlayer(UUID id) {
        onlinePlayers.remove(id);
    }
}
