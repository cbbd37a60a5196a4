package com.bravano.module.modules.player;

import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.NumberSetting;

import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;

/**
 * Others see you nodding yes constantly.
 * Sends fake look packets every tick with a sine pitch offset.
 */
public class HeadRoll extends Module {

    private final NumberSetting speed = new NumberSetting("Speed", 0.3, 0.05, 1.0, 0.05);
    private int ticks = 0;

    public HeadRoll() {
        super("HeadRoll", "Others see you nodding yes constantly.", Category.PLAYER);
        addSettings(speed);
    }

    @Override
    protected void onEnable() {
        // Restarts the sine so the first packets start near pitch 0.
        ticks = 0;
    }

    @Override
    protected void onDisable() {
        // Send one clean packet with real rotation to reset server-side view
        if (mc.player != null) sendRotation(mc.player.getYRot(), mc.player.getXRot());
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null) return;
        ticks++;
        // Pitch swings between -60 and +60 degrees. At Speed 0.3 one full nod takes about 2π / 0.3
        // ≈ 21 ticks.
        float fakePitch = (float)(Math.sin(ticks * speed.get()) * 60.0);
        sendRotation(mc.player.getYRot(), fakePitch);
    }

    /**
     * Sends only a rotation packet. The local yaw and pitch are never changed, so the view on
     * screen stays put.
     */
    private void sendRotation(float yaw, float pitch) {
        mc.player.connection.send(new ServerboundMovePlayerPacket.Rot(
                yaw, pitch,
                mc.player.onGround(),
                mc.player.horizontalCollision
        ));
    }
}
