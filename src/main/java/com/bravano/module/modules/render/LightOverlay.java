package com.bravano.module.modules.render;

import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.ModeSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.ColorUtil;
import com.bravano.util.RenderUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Marks block locations dark enough for mob spawning. Spawn condition is a
 * simple check: solid floor, two air cells, and <b>block light 0</b> in the
 * lower air cell (sky light is ignored).
 */
public class LightOverlay extends Module {
	/** Vertical scan half-extent. */
	private static final int MAX_VERTICAL = 6;
	/** Cap on tracked spots per scan. */
	private static final int MAX_RESULTS = 512;
	/** Marker plate height above the floor, in blocks. */
	private static final double MARKER_HEIGHT = 0.03;

	private final NumberSetting range =
			new NumberSetting("Range", 12, 4, 24, 2);
	private final NumberSetting rescanTicks =
			new NumberSetting("RescanTicks", 20, 5, 60, 5);

	private final ModeSetting color =
			new ModeSetting("Color", "Red", ColorUtil.NAMES);

	private final List<BlockPos> spots = new ArrayList<>();
	/**
	 * Starts at Integer.MAX_VALUE so the first tick after enabling rescans at once.
	 */
	private int ticksSinceScan = Integer.MAX_VALUE;

	public LightOverlay() {
		super("LightOverlay", "Shows blocks dark enough for mobs to spawn.",
				Category.RENDER);
		addSettings(range, rescanTicks, color);
	}

	@Override
	protected void onEnable() {
		spots.clear();
		ticksSinceScan = Integer.MAX_VALUE;
	}

	@Override
	protected void onDisable() {
		spots.clear();
		ticksSinceScan = Integer.MAX_VALUE;
	}

	@Override
	public void onTick() {
		if (mc.player == null || mc.level == null) return;

		if (ticksSinceScan >= rescanTicks.getInt()) {
			rescan();
			ticksSinceScan = 0;
		}
		ticksSinceScan++;

		int argb = ColorUtil.argbByName(color.get());
		for (BlockPos pos : spots) {
			// A thin plate just above the floor — reads as a marker, not a cage.
			AABB marker = new AABB(pos.getX(), pos.getY(), pos.getZ(),
					pos.getX() + 1, pos.getY() + MARKER_HEIGHT, pos.getZ() + 1);
			// pos is the lower air cell, so this 0.03-tall plate sits on top of the floor block.
			RenderUtil.box(marker, argb);
		}
	}

	private void rescan() {
		spots.clear();
		BlockPos origin = mc.player.blockPosition();
		int r = range.getInt();
		// Height is capped at 6, so Range 24 checks 49 x 13 x 49 = 31213 positions per scan.
		int vertical = Math.min(r, MAX_VERTICAL);
		for (int dx = -r; dx <= r; dx++)
			for (int dy = -vertical; dy <= vertical; dy++)
				for (int dz = -r; dz <= r; dz++) {
					BlockPos pos = origin.offset(dx, dy, dz);
					if (isSpawnable(pos)) {
						spots.add(pos);
						// At 512 spots the scan stops, so cells later in loop order are left
						// unmarked.
						if (spots.size() >= MAX_RESULTS) return;
					}
				}
	}

	/**
	 * {@code pos} and the cell above are air, the floor is solid, and
	 * {@code pos} has zero block light.
	 */
	private boolean isSpawnable(BlockPos pos) {
		if (!mc.level.getBlockState(pos).isAir()) return false;
		if (!mc.level.getBlockState(pos.above()).isAir()) return false;
		BlockState floor = mc.level.getBlockState(pos.below());
		// A replaceable floor block rejects the cell, the same as air.
		if (floor.isAir() || floor.canBeReplaced()) return false;
		// Only block light is read, so an unlit open surface is marked even in daylight.
		return mc.level.getBrightness(LightLayer.BLOCK, pos) == 0;
	}
}
