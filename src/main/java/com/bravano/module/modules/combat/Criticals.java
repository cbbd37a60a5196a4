package com.bravano.module.modules.combat;

import com.bravano.module.Category;
import com.bravano.setting.ModeSetting;

import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.world.phys.Vec3;

/**
 * Forces critical hits by sending fake fall-movement packets while
 * attacking. The server receives a position update that looks like the player
 * is mid-fall, which triggers critical-hit damage.
 *
 * <p>The actual attack is still performed elsewhere; this module only
 * manipulates movement while the attack key is held. Packets are sent raw via
 * {@code connection.send}.
 */
public class Criticals extends com.bravano.module.Module {

    private final ModeSetting mode = new ModeSetting("Mode", "Packet", "Packet", "Jump");

    private int cooldown = 0;

    public Criticals() {
        super("Criticals", "Makes your hits register as criticals.", Category.COMBAT);
        addSettings(mode);
    }

    @Override
    protected void onDisable() {
        cooldown = 0;
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.options == null) return;
        if (cooldown > 0) {
            cooldown--;
            return;
        }

        // Only act when attacking and player is on the ground
        if (!mc.options.keyAttack.isDown()) return;
        if (!mc.player.onGround()) return;
        if (mc.player.getAttackStrengthScale(0) < 1.0f) return;

        try {
            if (mode.is("Jump")) {
                // Tiny velocity bump: simulate jump without actually jumping
                Vec3 v = mc.player.getDeltaMovement();
                mc.player.setDeltaMovement(v.x, 0.1, v.z);
                cooldown = 8;
            } else {
                // Packet mode: send fake fall movement packets
                sendFakeFall();
                cooldown = 4;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends a sequence of move packets that simulate the player falling
     * slightly, so the server treats the next attack as a critical hit.
     */
    private void sendFakeFall() {
        if (mc.player == null || mc.player.connection == null) return;
        Vec3 p = mc.player.position();
        // Four tiny moves to simulate the early fall tick
        boolean hc = mc.player.horizontalCollision;
        mc.player.connection.send(
                new ServerboundMovePlayerPacket.Pos(p.x, p.y + 0.0625, p.z, false, hc));
        mc.player.connection.send(
                new ServerboundMovePlayerPacket.Pos(p.x, p.y, p.z, false, hc));
        mc.player.connection.send(
                new ServerboundMovePlayerPacket.Pos(p.x, p.y + 0.00001, p.z, false, hc));
        mc.player.connection.send(
                new ServerboundMovePlayerPacket.Pos(p.x, p.y, p.z, false, hc));
    }
}
