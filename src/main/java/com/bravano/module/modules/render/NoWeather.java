package com.bravano.module.modules.render;

import com.bravano.module.Category;
import com.bravano.module.Module;

import net.minecraft.client.multiplayer.ClientLevel;

/**
 * Hides rain/thunder visually on your screen by clearing the level's rain
 * level each tick. Only this client is affected — other players still see
 * storms.
 */
public class NoWeather extends Module {
	/** Below this the server's rain is treated as off when restoring. */
	private static final float FADE_TAIL = 0.015f;

	/** Level whose rain is being overridden. */
	private ClientLevel trackedLevel;
	/** Last non-zero rain level seen from the server — restored on disable. */
	private float serverRain;

	public NoWeather() {
		super("NoWeather", "Hides rain and thunder on your screen only.", Category.RENDER);
	}

	@Override
	protected void onEnable() {
		trackedLevel = null;
	}

	@Override
	protected void onDisable() {
		// Hand the level back the rain the server was rendering.
		if (mc.level != null && mc.level == trackedLevel)
			mc.level.setRainLevel(serverRain < FADE_TAIL ? 0f : serverRain);
		trackedLevel = null;
	}

	@Override
	public void onTick() {
		if (mc.player == null || mc.level == null) return;

		// Track the server's value per level instance, so dimension changes
		// and reconnects re-capture it, while it's still non-zero.
		float rain = mc.level.getRainLevel(1f);
		// A new level captures its first reading even when it is 0, replacing the previous level's
		// value.
		if (mc.level != trackedLevel) {
			trackedLevel = mc.level;
			serverRain = rain;
		} else if (rain != 0f) {
			serverRain = rain;
		}

		mc.level.setRainLevel(0f);
	}
}
