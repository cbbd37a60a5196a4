package com.bravano.gui;

import com.bravano.module.Category;

import java.util.EnumMap;
import java.util.Map;

/**
 * Holds the on-screen position and scroll offset of every category panel.
 * Panels are drawn side-by-side by default and can be re-arranged by dragging
 * each panel's header. Positions are static so they persist for the whole
 * game session.
 */
public final class PanelLayout {
    private static final Map<Category, int[]> POSITIONS = new EnumMap<>(Category.class);
    private static final Map<Category, Integer> SCROLL = new EnumMap<>(Category.class);

    static {
        reset();
    }

    private PanelLayout() {
    }

    /** Restore the default left-to-right column arrangement. */
    public static void reset() {
        // Columns start 126 px apart, which is the panel width of 116 plus a 10 px gap. At y 26
        // they sit just below the search bar, which spans 14 to 26.
        int x = 12;
        for (Category category : Category.values()) {
            POSITIONS.put(category, new int[]{x, 26});
            SCROLL.put(category, 0);
            x += 126;
        }
    }

    /**
     * Every category is filled in by the static reset, so the lookup never returns null.
     */
    public static int x(Category category) {
        return POSITIONS.get(category)[0];
    }

    public static int y(Category category) {
        return POSITIONS.get(category)[1];
    }

    /**
     * Replaces the stored pair. Bounds are enforced by the screen, not here.
     */
    public static void set(Category category, int x, int y) {
        POSITIONS.put(category, new int[]{x, y});
    }

    /** The pixels scrolled off the top of a panel's content list. */
    public static int scroll(Category category) {
        return SCROLL.getOrDefault(category, 0);
    }

    /** Set a panel's scroll offset, clamped to >= 0 (the caller clamps the max). */
    public static void setScroll(Category category, int value) {
        // Only the lower bound is applied here.
        SCROLL.put(category, Math.max(0, value));
    }
}
