package com.bravano.module.modules.player;

import com.bravano.module.Category;
import com.bravano.setting.ModeSetting;
import com.bravano.setting.NumberSetting;

import java.util.Random;

import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;

/**
 * Disconnects your server-side head from your real camera so other players see
 * you spinning or randomly looking around. Your own first-person view is left
 * completely untouched — only the rotation packets sent to the server change.
 */
public class Derp extends com.bravano.module.Module {

    private final ModeSetting mode = new ModeSetting("Mode", "Spin", "Spin", "Random");
    private final NumberSetting speed = new NumberSetting("Speed", 30.0, 5.0, 90.0, 5.0);

    private final Random random = new Random();
    private float spinYaw = 0.0f;

    public Derp() {
        super("Derp",
                "Others see your head spin; your camera stays normal.",
                Category.PLAYER);
        addSettings(mode, speed);
    }

    @Override
    protected void onEnable() {
        // Starts the spin from the current yaw, so the head turns on from where the player faced.
        spinYaw = mc.player != null ? mc.player.getYRot() : 0.0f;
    }

    @Override
    protected void onDisable() {
        if (mc.player == null) return;
        // Snap the server back to the real rotation. Local view never changed.
        sendRotation(mc.player.getYRot(), mc.player.getXRot());
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null) return;

        float yaw;
        float pitch;
        if (mode.is("Random")) {
            // Yaw across the full range, pitch kept in the valid [-90, 90] band.
            yaw = random.nextFloat() * 360.0f - 180.0f;
            // Yaw falls in [-180, 180); pitch falls in [-90, 90).
            pitch = random.nextFloat() * 180.0f - 90.0f;
        } else { // Spin
            // Java % keeps the sign, so a negative start yaw stays within (-360, 360). Speed 30
            // from 350 gives 380 % 360 = 20.
            spinYaw = (spinYaw + (float) speed.get()) % 360.0f;
            yaw = spinYaw;
            pitch = 0.0f;
        }

        sendRotation(yaw, pitch);
    }

    /**
     * Passes the real ground and collision flags so only the rotation differs. Callers must ensure
     * the player is not null.
     */
    private void sendRotation(float yaw, float pitch) {
        mc.player.connection.send(new ServerboundMovePlayerPacket.Rot(
                yaw,
                pitch,
                mc.player.onGround(),
                mc.player.horizontalCollision));
    }
}
