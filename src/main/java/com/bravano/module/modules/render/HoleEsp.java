package com.bravano.module.modules.render;

import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.ModeSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.ColorUtil;
import com.bravano.util.RenderUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Surrounds safe <b>1x1 holes</b> you can stand in with a coloured outlined
 * box: a position qualifies when it and the cell above are air, the cell below
 * is a solid block, and the four horizontal neighbours are solid blocks.
 */
public class HoleEsp extends Module {
	/** Vertical scan half-extent. */
	private static final int MAX_VERTICAL = 6;
	/** Cap on tracked holes per scan. */
	private static final int MAX_RESULTS = 256;

	/** The four horizontal neighbours that must all be solid (the cage). */
	private static final Direction[] HORIZONTAL = {
			Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST};

	private final NumberSetting range =
			new NumberSetting("Range", 8, 2, 16, 1);
	private final NumberSetting rescanTicks =
			new NumberSetting("RescanTicks", 10, 5, 40, 5);

	private final ModeSetting color =
			new ModeSetting("Color", "Green", ColorUtil.NAMES);
	private final BooleanSetting filled = new BooleanSetting("Filled", true);
	private final NumberSetting fillAlpha =
			new NumberSetting("FillAlpha", 60, 10, 255, 5);

	private final List<BlockPos> holes = new ArrayList<>();
	/**
	 * Starts at Integer.MAX_VALUE so the first tick after enabling always rescans instead of
	 * waiting a full interval.
	 */
	private int ticksSinceScan = Integer.MAX_VALUE;

	public HoleEsp() {
		super("HoleEsp", "Highlights safe 1x1 holes you can stand in.",
				Category.RENDER);
		addSettings(range, rescanTicks, color, filled, fillAlpha);
	}

	@Override
	protected void onEnable() {
		holes.clear();
		ticksSinceScan = Integer.MAX_VALUE;
	}

	@Override
	protected void onDisable() {
		holes.clear();
		ticksSinceScan = Integer.MAX_VALUE;
	}

	@Override
	public void onTick() {
		if (mc.player == null || mc.level == null) return;

		// The counter is reset and then incremented on the same tick, so with RescanTicks 10 a
		// scan runs on every 10th tick.
		if (ticksSinceScan >= rescanTicks.getInt()) {
			rescan();
			ticksSinceScan = 0;
		}
		ticksSinceScan++;

		int argb = ColorUtil.argbByName(color.get());
		boolean fill = filled.get();
		int alpha = fillAlpha.getInt();
		// Boxes come from the cached list, so a dug or filled hole can stay drawn for up to
		// RescanTicks ticks.
		for (BlockPos pos : holes)
			RenderUtil.styledBox(new AABB(pos), argb, true, fill, alpha, true);
	}

	private void rescan() {
		holes.clear();
		BlockPos origin = mc.player.blockPosition();
		int r = range.getInt();
		// Height is capped at 6 either way, so Range 16 checks 33 x 13 x 33 = 14157 positions per
		// scan.
		int vertical = Math.min(r, MAX_VERTICAL);
		for (int dx = -r; dx <= r; dx++)
			for (int dy = -vertical; dy <= vertical; dy++)
				for (int dz = -r; dz <= r; dz++) {
					BlockPos pos = origin.offset(dx, dy, dz);
					if (isHole(pos)) {
						holes.add(pos);
						// Stops the whole scan at the cap, so holes later in dx/dy/dz loop order
						// are dropped rather than the farthest ones.
						if (holes.size() >= MAX_RESULTS) return;
					}
				}
	}

	/** {@code pos} is an air column over a solid floor, walled on 4 sides. */
	private boolean isHole(BlockPos pos) {
		if (!mc.level.getBlockState(pos).isAir()) return false;
		if (!mc.level.getBlockState(pos.above()).isAir()) return false;
		// Must stand on a solid block.
		if (!isSolid(pos.below())) return false;
		for (Direction d : HORIZONTAL)
			if (!isSolid(pos.relative(d))) return false;
		return true;
	}

	/** A solid (non-air, non-replaceable) block. */
	private boolean isSolid(BlockPos pos) {
		BlockState state = mc.level.getBlockState(pos);
		// Replaceable blocks count as open, so they make neither a floor nor a wall.
		return !state.isAir() && !state.canBeReplaced();
	}
}
