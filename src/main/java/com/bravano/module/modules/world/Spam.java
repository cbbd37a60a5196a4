/*
 * Sends the chosen message to the server once per interval, with a tick countdown. Enabling zeroes
 * the timer so the first message goes out at once. Each sending tick then reloads the timer with
 * the interval in ticks, less the tick just used.
 */
package com.bravano.module.modules.world;

import com.bravano.module.Category;
import com.bravano.setting.ModeSetting;
import com.bravano.setting.NumberSetting;

/** Sends the chosen chat message to the server again and again at a set interval. */
public class Spam extends com.bravano.module.Module {
    /**
     * The first argument is the default and the rest are the choices the GUI steps through.
     */
    private final ModeSetting message = new ModeSetting("Message", "Hello!",
            "Hello!", "gg", "Good luck, have fun!", "Anyone want to trade?");
    private final NumberSetting interval = new NumberSetting("IntervalSeconds", 10, 1, 120, 1);

    private int timer;

    public Spam() {
        super("Spam", "Sends a chat message at an interval.", Category.WORLD);
        addSettings(message, interval);
    }

    @Override
    protected void onEnable() {
        // Zero sends the first message on the first tick after enabling.
        timer = 0;
    }

    @Override
    public void onTick() {
        // Nothing is sent outside a world or without a server connection, and the timer stays
        // where it was.
        if (mc.player == null || mc.player.connection == null) return;
        if (timer > 0) {
            timer--;
            return;
        }
        mc.player.connection.sendChat(message.get());
        // 20 ticks a second; the sending tick is the first of the interval, so one less to wait.
        timer = interval.getInt() * 20 - 1;
    }
}
