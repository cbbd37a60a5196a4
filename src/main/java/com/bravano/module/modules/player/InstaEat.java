package com.bravano.module.modules.player;

import com.bravano.compat.Compat;
import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.BooleanSetting;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/**
 * Eats food and drinks potions instantly.
 *
 * <p>The server times eating, so this only works in worlds you host — singleplayer or your
 * own LAN. Elsewhere the flags stay off and a one-time warning is shown.</p>
 */
public class InstaEat extends Module {

    private final BooleanSetting food = new BooleanSetting("Food", true);
    private final BooleanSetting drinks = new BooleanSetting("Drinks", true);

    /** Instant-consume flags, each gated by its own toggle and by hosting the world. */
    public static volatile boolean foodOn = false;
    /**
     * Static so code outside this class can read the flags. Volatile so a write made on the tick
     * is seen by readers on other threads.
     */
    public static volatile boolean drinksOn = false;

    private boolean warned = false;

    public InstaEat() {
        super("InstaEat", "Eat food and drink potions instantly (worlds you host: singleplayer / your LAN).",
                Category.PLAYER);
        addSettings(food, drinks);
    }

    @Override
    protected void onEnable() {
        // Re-arms the one-time warning for this enable.
        warned = false;
    }

    @Override
    protected void onDisable() {
        // Clears both flags so consumption is normal again once disabled.
        foodOn = false;
        drinksOn = false;
    }

    @Override
    public void onTick() {
        // Only active when the integrated server is ours (singleplayer / own LAN).
        final boolean safe = mc.hasSingleplayerServer();
        // Warns at most once per enable. Moving between hosted and remote worlds while enabled
        // does not repeat it.
        if (!safe && !warned) {
            Compat.chat(Component.literal("[PvE] InstaEat only works in worlds you host (singleplayer / your LAN) — the server times eating.")
                    .withStyle(ChatFormatting.YELLOW));
            warned = true;
        }
        // Both must hold: a hosted world AND the matching consumable toggle.
        foodOn = safe && food.get();
        drinksOn = safe && drinks.get();
    }
}
