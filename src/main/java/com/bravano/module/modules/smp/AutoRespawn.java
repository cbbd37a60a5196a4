/*
 * Asks for a respawn once per death, from the tick callback. The requested flag is set after the
 * first respawn call and cleared on any tick the player is alive, so a death that lasts several
 * ticks sends only one request.
 */
package com.bravano.module.modules.smp;

import com.bravano.module.Category;

/** Respawns at once when you die, without the death screen's button. */
public class AutoRespawn extends com.bravano.module.Module {
    /** True once the respawn was asked for this death, so it is asked only once. */
    private boolean requested;

    public AutoRespawn() {
        super("AutoRespawn", "Respawn immediately after death.", Category.PLAYER);
    }

    @Override
    protected void onEnable() {
        requested = false;
    }

    @Override
    public void onTick() {
        // No player means no world is loaded, so there is nothing to respawn.
        if (mc.player == null) return;
        if (!mc.player.isDeadOrDying()) {
            // Alive again (or a new player after the respawn): the next death asks anew.
            requested = false;
            return;
        }
        if (requested) return;
        mc.player.respawn();
        requested = true;
    }
}
