package com.bravano.util;

import net.minecraft.client.KeyMapping;

/**
 * Простые хелперы для управления состоянием клавиш.
 */
public final class KeyUtil {
    private KeyUtil() { }

    /**
     * Устанавливает состояние удержания клавиши. Если после первой установки состояние
     * не совпало с запрошенным, клавиша выставляется нажатой.
     */
    public static void set(KeyMapping key, boolean down) {
        // Does nothing when the key is already in the requested state.
        if (key.isDown() == down) {
            return;
        }
        key.setDown(down);
        // If setDown did not take effect, the key ends up held down, even when a release was
        // requested.
        if (key.isDown() != down) {
            key.setDown(true);
        }
    }

    /** Отпускает клавишу, если она нажата. */
    public static void release(KeyMapping key) {
        set(key, false);
    }

}
