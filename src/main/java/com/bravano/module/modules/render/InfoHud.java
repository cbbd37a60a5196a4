package com.bravano.module.modules.render;

import com.bravano.compat.Gfx;
import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.NumberSetting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.Vec3;

/**
 * Draws a small block of live stats (coordinates, FPS, horizontal speed,
 * facing) anywhere on the HUD. Each line has its own toggle, position
 * tweakable via X/Y.
 */
public class InfoHud extends Module {
	/** Pure-white text and a translucent-black backdrop behind each line. */
	private static final int TEXT_COLOR = 0xFFFFFFFF;
	/**
	 * Alpha 0x66 is 102 of 255, about 40% opacity.
	 */
	private static final int BACKDROP = 0x66000000;
	/** Game ticks per second (vanilla), for blocks-per-tick → blocks-per-sec. */
	private static final int TICKS_PER_SECOND = 20;

	private final NumberSetting x = new NumberSetting("X", 4, 0, 400, 2);
	private final NumberSetting y = new NumberSetting("Y", 4, 0, 400, 2);

	private final BooleanSetting showCoords =
			new BooleanSetting("ShowCoords", true);
	private final BooleanSetting showFps =
			new BooleanSetting("ShowFps", true);
	private final BooleanSetting showSpeed =
			new BooleanSetting("ShowSpeed", true);
	private final BooleanSetting showDirection =
			new BooleanSetting("ShowDirection", true);

	/** Previous tick's position, used to compute horizontal speed. */
	private Vec3 lastPosition = null;
	private double speed = 0;

	public InfoHud() {
		super("InfoHud", "Coordinates, FPS, speed and facing on the HUD.",
				Category.RENDER);
		addSettings(x, y, showCoords, showFps, showSpeed, showDirection);
	}

	@Override
	protected void onEnable() {
		lastPosition = null;
		speed = 0;
	}

	@Override
	protected void onDisable() {
		lastPosition = null;
		speed = 0;
	}

	@Override
	public void onTick() {
		if (mc.player == null || mc.level == null) return;

		// Horizontal speed in blocks/sec, ignoring vertical for a flat stat.
		Vec3 now = mc.player.position();
		// No previous position on the first tick after enabling, so speed stays 0 until the second
		// tick.
		if (lastPosition != null) {
			double dx = now.x - lastPosition.x;
			double dz = now.z - lastPosition.z;
			// Movement per tick times 20, e.g. 0.2 blocks in one tick shows as 4.00 b/s; a
			// teleport shows as a one-tick spike.
			speed = Math.sqrt(dx * dx + dz * dz) * TICKS_PER_SECOND;
		}
		// Speed is only updated here, so the HUD shows the value from the last tick, not the
		// current frame.
		lastPosition = now;
	}

	@Override
	public void onHudRender(Gfx g) {
		if (mc.player == null || mc.level == null) return;

		List<String> lines = new ArrayList<>();
		if (showCoords.get()) {
			Vec3 pos = mc.player.position();
			lines.add(String.format("XYZ %.1f %.1f %.1f", pos.x, pos.y, pos.z));
		}
		if (showFps.get())
			lines.add("FPS " + mc.getFps());
		if (showSpeed.get())
			lines.add(String.format("Speed %.2f b/s", speed));
		if (showDirection.get())
			lines.add("Facing " + capitalize(mc.player.getDirection().getName()));
		// With every line toggled off nothing is drawn, not even a backdrop.
		if (lines.isEmpty()) return;

		int left = x.getInt();
		int top = y.getInt();
		// The 2px gap matches the backdrop's 1px margin above and below, so neighbouring backdrops
		// touch without overlapping and their alpha never stacks.
		int lineHeight = mc.font.lineHeight + 2;
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			int lineY = top + i * lineHeight;
			int width = mc.font.width(line);
			g.fill(left - 2, lineY - 1, left + width + 2, lineY + mc.font.lineHeight + 1,
					BACKDROP);
			g.text(mc.font, line, left, lineY, TEXT_COLOR, true);
		}
	}

	/** First letter upper-case (direction names are lowercase). */
	private static String capitalize(String s) {
		if (s == null || s.isEmpty()) return "";
		// Only the first character changes; the rest of the name is kept as it is.
		return Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}
}
