// Stand-in for Minecraft's com.mojang.blaze3d.platform.InputConstants (BravaNo test host): only the members the mod calls.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/** Key codes (GLFW's), key identities and the held-key query. */
public final class InputConstants {
    public static final int KEY_SPACE = 32;
    public static final int KEY_A = 65;
    public static final int KEY_D = 68;
    public static final int KEY_E = 69;
    public static final int KEY_Q = 81;
    public static final int KEY_S = 83;
    public static final int KEY_T = 84;
    public static final int KEY_W = 87;
    public static final int KEY_F1 = 290;
    public static final int KEY_F2 = 291;
    public static final int KEY_LSHIFT = 340;
    public static final int KEY_LCONTROL = 341;
    public static final int KEY_RSHIFT = 344;
    public static final int MOUSE_BUTTON_LEFT = 0;
    public static final int MOUSE_BUTTON_RIGHT = 1;
    public static final int MOUSE_BUTTON_MIDDLE = 2;
    public static final int RELEASE = 0;
    public static final int PRESS = 1;

    private InputConstants() {
    }

    /** Whether the key is held, by the key state the client's KeyboardHandler keeps from the window's key events. */
    public static boolean isKeyDown(Window window, int key) {
        // Here the window argument is ignored and the answer comes from KeyboardHandler's
        // remembered state. The real InputConstants asks GLFW for the key's state on that window's
        // handle.
        return Minecraft.getInstance().keyboardHandler.isKeyDown(key);
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        private final Map<Integer, Key> keys = new HashMap<>();

        /** The one Key of this type and code (the same instance each call). */
        public Key getOrCreate(int code) {
            synchronized (keys) {
                return keys.computeIfAbsent(code, c -> new Key(this, c));
            }
        }
    }

    public static final class Key {
        private final Type type;
        private final int value;

        private Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        public Type getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        public Component getDisplayName() {
            return Component.literal(name());
        }

        /**
         * Names here are fixed English strings. The real Key builds its display name from
         * translation keys, and for printable keys from the keyboard layout, so there it follows
         * the game's language.
         */
        private String name() {
            if (type == Type.MOUSE) {
                return switch (value) {
                    case 0 -> "Left Button";
                    case 1 -> "Right Button";
                    case 2 -> "Middle Button";
                    default -> "Button " + (value + 1);
                };
            }
            if (value >= 33 && value <= 96) return String.valueOf((char) value);
            if (value >= 290 && value <= 314) return "F" + (value - 289);
            if (value >= 320 && value <= 329) return "Keypad " + (value - 320);
            return switch (value) {
                case -1 -> "Not bound";
                case 32 -> "Space";
                case 256 -> "Escape";
                case 257 -> "Enter";
                case 258 -> "Tab";
                case 259 -> "Backspace";
                case 260 -> "Insert";
                case 261 -> "Delete";
                case 262 -> "Right Arrow";
                case 263 -> "Left Arrow";
                case 264 -> "Down Arrow";
                case 265 -> "Up Arrow";
                case 266 -> "Page Up";
                case 267 -> "Page Down";
                case 268 -> "Home";
                case 269 -> "End";
                case 280 -> "Caps Lock";
                case 340 -> "Left Shift";
                case 341 -> "Left Control";
                case 342 -> "Left Alt";
                case 344 -> "Right Shift";
                case 345 -> "Right Control";
                case 346 -> "Right Alt";
                default -> "Key " + value;
            };
        }

        @Override
        public String toString() {
            return type + ":" + value;
        }
    }
}
