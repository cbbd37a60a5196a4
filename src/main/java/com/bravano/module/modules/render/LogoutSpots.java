package com.bravano.module.modules.render;

import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.ModeSetting;
import com.bravano.util.ColorUtil;
import com.bravano.util.RenderUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Stashes the last-seen position of any player who logs out, draws it as a box
 * (plus an optional name tag) until they rejoin. Detection uses
 * {@link ClientPacketListener#getOnlinePlayerIds()}, the client's view of the
 * server's player list.
 *
 * <p>Players that are still online but no longer visible are kept for a short
 * grace window (missingTicks) and then forgotten.
 */
public class LogoutSpots extends Module {
	/** Ticks an online player may stay unseen before we stop tracking them. */
	private static final int GRACE_TICKS = 20;

	/** Vertical offset above the recorded box for the name label. */
	private static final double LABEL_OFFSET = 0.5;

	private final ModeSetting color =
			new ModeSetting("Color", "Yellow", ColorUtil.NAMES);
	private final BooleanSetting showName =
			new BooleanSetting("ShowName", true);

	/** Tracked players keyed by UUID → last known box + name + missed-tick counter. */
	private final Map<UUID, Seen> seen = new HashMap<>();
	/** Logged-out players, awaiting rejoin. Their boxes + names. */
	private final Map<UUID, Spot> spots = new HashMap<>();

	/** Level being tracked; all state is reset when it changes. */
	private ClientLevel trackedLevel;

	public LogoutSpots() {
		super("LogoutSpots", "Marks where players were when they logged out.",
				Category.RENDER);
		addSettings(color, showName);
	}

	@Override
	protected void onEnable() {
		reset();
	}

	@Override
	protected void onDisable() {
		reset();
	}

	private void reset() {
		seen.clear();
		spots.clear();
		trackedLevel = null;
	}

	@Override
	public void onTick() {
		if (mc.player == null || mc.level == null) return;
		ClientPacketListener connection = mc.getConnection();
		if (connection == null) return;

		// World change (dimension swap / server switch) clears the slate so
		// stale ids from the previous world don't linger as fake logouts.
		if (mc.level != trackedLevel) {
			reset();
			// Set after reset(), which nulls it; otherwise every tick would count as a world
			// change.
			trackedLevel = mc.level;
		}

		Collection<UUID> online = connection.getOnlinePlayerIds();

		// Age every tracked id; players seen again below are reset to 0.
		seen.replaceAll((id, s) -> new Seen(s.box(), s.name(), s.missingTicks() + 1));

		// Refresh 'seen' from the rendered player entities that are also on
		// the server's player list.
		for (Entity e : mc.level.entitiesForRendering()) {
			if (!(e instanceof Player player)) continue;
			if (player == mc.player) continue;
			UUID id = player.getUUID();
			// Player entities missing from the player list are never tracked, so they can never
			// produce a logout spot.
			if (!online.contains(id)) continue; // not on the player list — ignore
			seen.put(id, new Seen(player.getBoundingBox(), player.getName().getString(), 0));
			// Came back? Drop the stale spot.
			spots.remove(id);
		}

		// Anyone not seen this tick and gone from the player list is a logout;
		// anyone still online but unseen past GRACE_TICKS is forgotten.
		for (Iterator<Map.Entry<UUID, Seen>> it = seen.entrySet().iterator(); it.hasNext();) {
			Map.Entry<UUID, Seen> en = it.next();
			Seen s = en.getValue();
			// Counter 0 means refreshed above on this tick; only unseen entries can become
			// logouts.
			if (s.missingTicks() == 0) continue; // seen this tick
			// A logout is only recorded for a player already in 'seen'; someone who leaves without
			// ever having been rendered leaves no spot.
			if (!online.contains(en.getKey())) {
				// Gone from the player list: record the logout.
				spots.put(en.getKey(), new Spot(s.box(), s.name()));
				it.remove();
			} else if (s.missingTicks() > GRACE_TICKS) {
				// Still online but out of view too long — forget them.
				it.remove();
			}
		}

		// Clear spots whose UUID is back online, including players whose
		// entity is out of range when they rejoin.
		spots.keySet().removeIf(online::contains);

		int argb = ColorUtil.argbByName(color.get());
		boolean label = showName.get();
		for (Spot spot : spots.values()) {
			RenderUtil.box(spot.box(), argb);
			if (label) {
				AABB b = spot.box();
				// Label centred over the recorded box, 0.5 blocks above its top.
				Vec3 top = new Vec3((b.minX + b.maxX) / 2, b.maxY + LABEL_OFFSET, (b.minZ + b.maxZ) / 2);
				RenderUtil.text(spot.name() + " logged out", top, argb, 0.5f);
			}
		}
	}

	/** A tracked player we saw recently. {@code missingTicks} = 0 means "seen this tick",
	 * any positive value means "unseen for this many ticks". */
	private record Seen(AABB box, String name, int missingTicks) {}
	/** A recorded logout awaiting rejoin. */
	private record Spot(AABB box, String name) {}
}
