// Stand-in for Minecraft's net.minecraft.world.entity.item.ItemEntity (BravaNo test host): only the members the mod calls.
package net.minecraft.world.entity.item;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A dropped item stack in the world. Each tick it falls by gravity (0.04), moves against the blocks
 * and slows by drag (0.98; on the ground 0.6 * 0.98 across it), so a thrown stack flies off and comes
 * to rest on the floor. Once its pickup delay has run out, a player touching it (the player's box
 * inflated by 1, 0.5, 1, as the game's touch) takes the stack into its inventory, and the entity goes
 * when all of it went in.
 */
public class ItemEntity extends Entity {
    private ItemStack item;
    private int pickupDelay;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(level, 0.25F, 0.25F);
        this.item = item;
        snapTo(x, y, z, 0.0F, 0.0F);
    }

    public ItemStack getItem() { return item; }
    public void setItem(ItemStack item) { this.item = item; }

    /** Ticks before a player can pick it up: 10 for a block's drop, 40 for a thrown one. */
    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }

    @Override
    public void tick() {
        super.tick();
        setDeltaMovement(getDeltaMovement().add(0, -0.04, 0));
        move(getDeltaMovement());
        double drag = onGround() ? 0.6 * 0.98 : 0.98;
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x * drag, v.y * 0.98, v.z * drag);
        // No age is counted, so a stack never despawns here, unlike the game's five-minute limit.
        if (pickupDelay > 0) pickupDelay--;
        // Pickup runs only in a client level here; the game picks items up on the server.
        if (pickupDelay > 0 || !(level() instanceof ClientLevel client)) return;
        for (Player player : client.players()) {
            AABB box = player.getBoundingBox();
            AABB touch = new AABB(box.minX - 1.0, box.minY - 0.5, box.minZ - 1.0, box.maxX + 1.0, box.maxY + 0.5, box.maxZ + 1.0);
            if (touch.intersects(getBoundingBox()) && player.getInventory().add(item)) {
                discard();
                return;
            }
        }
    }
}
