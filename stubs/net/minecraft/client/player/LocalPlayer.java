// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer (BravaNo test host): only the members the mod calls.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

/**
 * The player this client controls. Each tick it reads the movement keys of the client's options into its
 * movement input (forward/back = zza, left/right = xxa), sneaking, jumping and sprinting. System messages
 * are kept in {@link #chat}.
 */
public class LocalPlayer extends net.minecraft.world.entity.player.Player {
    /** Where this player's packets go. */
    public ClientPacketListener connection;
    /** Every system/client message shown to this player, oldest first. */
    public final List<Component> chat = new ArrayList<>();

    /** A player named "Player" using the client's connection. */
    public LocalPlayer(Level level) {
        this(level, "Player");
    }

    public LocalPlayer(Level level, String name) {
        super(level, name);
        this.connection = Minecraft.getInstance().getConnection();
    }

    public void sendSystemMessage(Component message) {
        chat.add(message);
    }

    /** Back to life at full health (the game asks the server to respawn). */
    public void respawn() {
        setHealth(getMaxHealth());
        deathTime = 0;
    }

    @Override
    public void tick() {
        aiStep();
        super.tick();
        setYHeadRot(getYRot());
    }

    /** Movement input from the keys; using an item slows it to a fifth. */
    public void aiStep() {
        Options options = Minecraft.getInstance().options;
        if (options == null) return;
        zza = (options.keyUp.isDown() ? 1.0F : 0.0F) - (options.keyDown.isDown() ? 1.0F : 0.0F);
        xxa = (options.keyLeft.isDown() ? 1.0F : 0.0F) - (options.keyRight.isDown() ? 1.0F : 0.0F);
        setShiftKeyDown(options.keyShift.isDown());
        if (isUsingItem()) {
            zza *= 0.2F;
            xxa *= 0.2F;
        }
        setJumping(options.keyJump.isDown());
        if (zza <= 0.0F) setSprinting(false);
        else if (options.keySprint.isDown()) setSprinting(true);
    }
}
