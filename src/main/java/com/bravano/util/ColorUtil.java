package com.bravano.util;

public final class ColorUtil {
    private ColorUtil() { }

    /** Доступные имена цветов. */
    public static final String[] NAMES = { "Red", "Green", "Blue", "Yellow", "Cyan", "Pink", "White" };

    /** Компоненты RGB 0..1 для имени цвета (по умолчанию красный). */
    public static float[] rgb(String name) {
        // Any unknown name gives red. A null name throws NullPointerException from the String
        // switch.
        switch (name) {
            case "Green":   return new float[] { 0.2f, 1.0f, 0.2f };
            case "Blue":    return new float[] { 0.3f, 0.5f, 1.0f };
            case "Yellow":  return new float[] { 1.0f, 0.95f, 0.2f };
            case "Cyan":    return new float[] { 0.2f, 1.0f, 1.0f };
            case "Pink":    return new float[] { 1.0f, 0.4f, 0.8f };
            case "White":   return new float[] { 1.0f, 1.0f, 1.0f };
            default:        return new float[] { 1.0f, 0.25f, 0.25f };
        }
    }

    /** ARGB (alpha | r | g | b) с alpha 0..255 из RGB-компонентов 0..1. */
    public static int argb(int alpha, float r, float g, float b) {
        // Values are truncated, not rounded: 0.25 gives 63 and 1.0 gives 255.
        int ri = (int) (r * 255f) & 0xFF;
        int gi = (int) (g * 255f) & 0xFF;
        int bi = (int) (b * 255f) & 0xFF;
        // Alpha is masked to 8 bits so it cannot spill past the top byte.
        return ((alpha & 0xFF) << 24) | (ri << 16) | (gi << 8) | bi;
    }

    /** Непрозрачный ARGB для имени цвета. */
    public static int argbByName(String name) {
        float[] c = rgb(name);
        return argb(0xFF, c[0], c[1], c[2]);
    }
}
