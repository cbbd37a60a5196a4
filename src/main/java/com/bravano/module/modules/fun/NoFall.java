package com.bravano.module.modules.fun;

import com.bravano.module.Category;

import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;

/**
 * No fall damage: while falling, tells the server you are on the ground, which clears the
 * fall the server has counted before it can reach a damaging height.
 */
public class NoFall extends com.bravano.module.Module {
    /** Falls shorter than 3 blocks do no damage, so reporting every 2 blocks keeps it below that. */
    private static final double REPORT_EVERY = 2.0;

    public NoFall() {
        super("NoFall", "Take no fall damage.", Category.MOVEMENT);
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.player.connection == null) return;
        // Landing is counted by the game itself; an elytra glide would be cut short by a
        // grounded report.
        if (mc.player.onGround() || mc.player.isFallFlying()) return;
        if (mc.player.fallDistance <= REPORT_EVERY) return;
        mc.player.connection.send(new ServerboundMovePlayerPacket.StatusOnly(true, mc.player.horizontalCollision));
        // Restarted with the server's count, so the next report comes after another 2 blocks.
        mc.player.fallDistance = 0.0;
    }
}
