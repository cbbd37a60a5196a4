package com.bravano.module;

/**
 * The click GUI's panels, in the order they are laid out left to right. {@code title} is the
 * panel header and is matched by the search box; {@code name()} keys the panel in the config.
 */
public enum Category {
    COMBAT("Combat"),
    MOVEMENT("Movement"),
    RENDER("Render"),
    PLAYER("Player"),
    WORLD("World"),
    PATHING("Pathing");

    public final String title;

    Category(String title) {
        this.title = title;
    }
}
