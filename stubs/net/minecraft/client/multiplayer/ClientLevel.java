// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel (BravaNo test host): only the members the mod calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * The level the client shows: the blocks of {@link Level} plus the entities the client knows,
 * kept by id in the order they were added. An entity that is removed (killed, discarded) leaves
 * the level at once, as in the game.
 */
public class ClientLevel extends Level {
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private Component disconnectReason;

    public ClientLevel() {
        this(OVERWORLD);
    }

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension);
    }

    /** Adds the entity under its id, replacing any entity with the same id. */
    public void addEntity(Entity entity) {
        Entity old = entities.put(entity.getId(), entity);
        if (old != null && old != entity) old.discard();
    }

    /** Takes the entity out of the level; it counts as removed from then on. */
    public void removeEntity(Entity entity) {
        entities.remove(entity.getId(), entity);
        entity.discard();
    }

    private void dropRemoved() {
        entities.values().removeIf(Entity::isRemoved);
    }

    /** The level's entities, the local player included once added. */
    public Iterable<Entity> entitiesForRendering() {
        dropRemoved();
        return new ArrayList<>(entities.values());
    }

    public Entity getEntity(int id) {
        Entity e = entities.get(id);
        return e == null || e.isRemoved() ? null : e;
    }

    public List<Player> players() {
        dropRemoved();
        List<Player> list = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof Player p) list.add(p);
        return list;
    }

    public Player getPlayerByUUID(UUID uuid) {
        for (Player p : players()) if (p.getUUID().equals(uuid)) return p;
        return null;
    }

    /** One client tick of the entities: each one still in the level ticks. */
    public void tickEntities() {
        dropRemoved();
        // Every entity ticks on its own here, riders too; the game skips passengers, which tick
        // through their vehicle.
        for (Entity e : new ArrayList<>(entities.values())) if (!e.isRemoved()) e.tick();
        dropRemoved();
    }

    /** Leaves the server with {@code reason}; the stand-in keeps the reason. */
    public void disconnect(Component reason) {
        this.disconnectReason = reason;
    }

    /** The reason given to {@link #disconnect}, or null while connected. */
    public Component getDisconnectReason() { return disconnectReason; }
}
