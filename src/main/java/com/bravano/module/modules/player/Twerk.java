/*
 * Makes the player crouch and stand in a loop by flipping the sneak key every Delay ticks while no
 * screen is open. The timer counts ticks up to Delay and resets on each flip. An open screen
 * releases a held sneak and restarts the count, and disabling the module releases the key.
 */
package com.bravano.module.modules.player;

import com.bravano.compat.Compat;
import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.NumberSetting;

import net.minecraft.client.KeyMapping;

public class Twerk extends Module {

    private final NumberSetting delay = new NumberSetting("Delay", 2, 1, 10, 1);

    private int timer = 0;
    private boolean crouched = false;

    public Twerk() {
        super("Twerk", "Rapidly crouch and uncrouch.", Category.PLAYER);
        addSettings(delay);
    }

    @Override
    protected void onEnable() {
        timer = 0;
        crouched = false;
    }

    @Override
    protected void onDisable() {
        crouched = false;
        timer = 0;
        if (mc.options == null) return;
        KeyMapping key = mc.options.keyShift;
        key.setDown(false);
        if (key.isDown()) key.setDown(true);
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null) return;
        if (mc.options == null) return;
        if (Compat.screen() != null) {
            if (crouched) {
                setSneak(false);
                crouched = false;
            }
            timer = 0;
            return;
        }
        // With Delay 2 the first tick raises timer to 1 and returns, and the second reaches 2 and
        // flips, so the key toggles every second tick; Delay 1 toggles it every tick.
        if (++timer < delay.getInt()) return;
        timer = 0;
        crouched = !crouched;
        setSneak(crouched);
    }

    private void setSneak(boolean down) {
        KeyMapping key = mc.options.keyShift;
        // Skips the write when the key already matches the wanted state.
        if (key.isDown() == down) return;
        key.setDown(down);
        if (key.isDown() != down) key.setDown(true);
    }
}
