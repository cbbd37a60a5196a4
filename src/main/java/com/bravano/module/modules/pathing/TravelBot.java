package com.bravano.module.modules.pathing;

import com.bravano.util.path.Goal;

/**
 * Shared behaviour of the simple "move the player to somewhere" modules:
 * pick a destination, run the shared path bot, finish with a message.
 * Subclasses supply the {@linkplain #makeGoal() goal} (and optionally the
 * arrival message); the start/tick/arrival handling lives here.
 */
public abstract class TravelBot extends PathModule {

    /**
     * False until the first tick after start(), so makeGoal() and bot.goTo run once per activation
     * and later ticks only drive the bot.
     */
    private boolean started;

    protected TravelBot(String name, String description,
                        boolean breakByDefault, boolean placeByDefault) {
        super(name, description, breakByDefault, placeByDefault);
    }

    /**
     * The current destination, or {@code null} to turn off right away (nothing
     * to walk to). Called once on the first tick the module is running.
     */
    protected abstract Goal makeGoal();

    /** Player-facing summary of a successful arrival. */
    protected String arrivedMessage() {
        return "arrived.";
    }

    @Override
    protected void start() {
        started = false;
    }

    @Override
    public void onTick() {
        if (!started) {
            started = true;
            Goal goal = makeGoal();
            if (goal == null) {
                // A null goal ends the run before the bot gets a goal; the isEnabled check avoids
                // calling setEnabled(false) when already off.
                if (isEnabled()) setEnabled(false);
                return;
            }
            // Options are pushed to the bot just before goTo, so the walk uses the settings as
            // they are on the first tick.
            syncOptions();
            bot.goTo(goal);
        }
        // Also runs on the first tick, right after goTo.
        bot.tick();
        if (bot.arrived()) finish(arrivedMessage());
        else if (bot.failed())
            finish("couldn't find a way there (try DigThrough / BuildBridges).");
    }
}
