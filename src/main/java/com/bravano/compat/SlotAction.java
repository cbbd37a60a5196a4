package com.bravano.compat;

/** Inventory click kinds, mapped to mc's {@code ContainerInput} by {@link Compat#click}. */
public enum SlotAction {
    /**
     * Compat.map pairs each constant with a named case, not by ordinal.
     */
    PICKUP,
    QUICK_MOVE,
    SWAP,
    THROW
}
