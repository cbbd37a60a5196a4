package com.bravano.module.modules.render;

import com.bravano.compat.Gfx;
import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.NumberSetting;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;

/**
 * Simple square HUD radar centred on the player, drawn with gfx.fill.
 * Entities are plotted at top-down horizontal offsets relative to where the
 * player is facing (forward = up), in a configurable range. Items, hostiles,
 * mobs and other players get different colours so they're readable at a
 * glance.
 */
public class Radar extends Module {
	/** Translucent dark backdrop + border. */
	private static final int BACKDROP = 0xAA000000;
	private static final int BORDER = 0xFF555555;
	/** Crosshair lines drawn through the radar centre. */
	private static final int AXIS = 0x33FFFFFF;
	/** The player's own dot at the centre. */
	private static final int SELF = 0xFFFFFFFF;

	/** Colour per entity group (ARGB): cyan = player, red = hostile,
	 * green = other mob, yellow = dropped item. */
	private static final int COLOR_PLAYER = 0xFF55FFFF;
	private static final int COLOR_HOSTILE = 0xFFFF5555;
	private static final int COLOR_MOB = 0xFF55FF55;
	private static final int COLOR_ITEM = 0xFFFFFF55;

	/** Half-size of each entity's square dot, in pixels. */
	private static final int DOT = 1;

	private final NumberSetting size =
			new NumberSetting("Size", 90, 50, 200, 10);
	private final NumberSetting range =
			new NumberSetting("Range", 48, 16, 128, 8);
	private final NumberSetting x =
			new NumberSetting("X", 4, 0, 800, 2);
	private final NumberSetting y =
			new NumberSetting("Y", 60, 0, 800, 2);

	private final BooleanSetting players =
			new BooleanSetting("Players", true);
	private final BooleanSetting mobs =
			new BooleanSetting("Mobs", true);
	private final BooleanSetting items =
			new BooleanSetting("Items", false);

	public Radar() {
		super("Radar", "Square HUD radar of nearby players, mobs and items.",
				Category.RENDER);
		addSettings(size, range, x, y, players, mobs, items);
	}

	@Override
	public void onHudRender(Gfx g) {
		if (mc.player == null || mc.level == null) return;

		int side = size.getInt();
		// Keeps the whole radar on screen; if it is wider than the screen, max(0, ...) pins it to
		// the left edge.
		int left = Math.max(0, Math.min(x.getInt(), g.guiWidth() - side));
		int top = Math.max(0, Math.min(y.getInt(), g.guiHeight() - side));
		int right = left + side;
		int bottom = top + side;
		int cx = left + side / 2;
		int cy = top + side / 2;

		// Backdrop + 1px border.
		g.fill(left - 1, top - 1, right + 1, bottom + 1, BORDER);
		g.fill(left, top, right, bottom, BACKDROP);

		// Crosshair lines through the centre as subtle axis indicators.
		g.fill(cx, top, cx + 1, bottom, AXIS);
		g.fill(left, cy, right, cy + 1, AXIS);

		double reach = range.get();
		// Range maps to half the side, e.g. Size 90 and Range 48 give 45 / 48 ≈ 0.94 px per block.
		double pixelsPerBlock = (side / 2.0) / reach;
		// Rotate world offsets so +Y on the radar faces where the player looks.
		double yawRad = Math.toRadians(mc.player.getYRot());
		double sin = Math.sin(yawRad);
		double cos = Math.cos(yawRad);
		double px = mc.player.getX();
		double pz = mc.player.getZ();
		boolean showPlayers = players.get();
		boolean showMobs = mobs.get();
		boolean showItems = items.get();

		for (Entity e : mc.level.entitiesForRendering()) {
			if (e == mc.player) continue;
			if (!e.isAlive()) continue;
			int color = colorFor(e, showPlayers, showMobs, showItems);
			// 0 marks "not shown"; every group colour has alpha 0xFF, so a real colour is never 0.
			if (color == 0) continue;

			double dx = e.getX() - px;
			double dz = e.getZ() - pz;
			// Rotate so the player's facing direction always maps to "up".
			double forward = (dx * -sin + dz * cos);
			double sideways = (dx * -cos + dz * -sin);
			// The range check is a square, not a circle, so entities in the corners up to reach on
			// both axes still show.
			if (Math.abs(forward) > reach || Math.abs(sideways) > reach) continue;

			// Clamped inside the border so an entity near the range limit never spills past the
			// frame after rounding.
			int dotX = clamp(cx + (int) Math.round(sideways * pixelsPerBlock),
					left + 1, right - 1 - DOT);
			int dotY = clamp(cy - (int) Math.round(forward * pixelsPerBlock),
					top + 1, bottom - 1 - DOT);
			g.fill(dotX - DOT, dotY - DOT, dotX + DOT + 1,
					dotY + DOT + 1, color);
		}

		// Player dot on top of everything so it's always visible.
		g.fill(cx - DOT, cy - DOT, cx + DOT + 1, cy + DOT + 1, SELF);
	}

	/** Colour for an entity, or 0 when its category is toggled off or it
	 * isn't shown on the radar. */
	private static int colorFor(Entity e, boolean showPlayers,
			boolean showMobs, boolean showItems) {
		// Order matters: players are tested before Mob, and Enemy before Mob, so hostile mobs get
		// red rather than green.
		if (e instanceof Player)
			return showPlayers ? COLOR_PLAYER : 0;
		if (e instanceof ItemEntity)
			return showItems ? COLOR_ITEM : 0;
		if (e instanceof Enemy)
			return showMobs ? COLOR_HOSTILE : 0;
		if (e instanceof Mob)
			return showMobs ? COLOR_MOB : 0;
		return 0; // leave arrows/projectiles/etc. off the radar
	}

	private static int clamp(int v, int lo, int hi) {
		return Math.max(lo, Math.min(hi, v));
	}
}
