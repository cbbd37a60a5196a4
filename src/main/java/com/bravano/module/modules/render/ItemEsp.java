package com.bravano.module.modules.render;

import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.ModeSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.ColorUtil;
import com.bravano.util.RenderUtil;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Outlines dropped items so loot is easy to spot, with each stack's size
 * floating above it ("3x Iron Ingot"). Optional tracers point at every item
 * in range from the crosshair.
 */
public class ItemEsp extends Module {
	/** How far above the box the size label floats, in blocks. */
	private static final double LABEL_OFFSET = 0.35;

	private final NumberSetting range =
			new NumberSetting("Range", 48, 8, 128, 8);

	private final ModeSetting color =
			new ModeSetting("Color", "Yellow", ColorUtil.NAMES);
	private final BooleanSetting showName =
			new BooleanSetting("ShowName", true);
	private final BooleanSetting tracers =
			new BooleanSetting("Tracers", false);

	public ItemEsp() {
		super("ItemEsp", "Boxes dropped items and labels them with their stack size.",
				Category.RENDER);
		addSettings(range, color, showName, tracers);
	}

	@Override
	public void onRender(float partialTick) {
		if (mc.player == null || mc.level == null) return;

		int argb = ColorUtil.argbByName(color.get());
		// Squared distances avoid a sqrt per entity; Range 48 compares against 2304.
		double maxSq = range.get() * range.get();
		Vec3 origin = RenderUtil.crosshairOrigin();

		for (Entity e : mc.level.entitiesForRendering()) {
			if (!(e instanceof ItemEntity item)) continue;
			if (!item.isAlive()) continue;
			if (mc.player.distanceToSqr(item) > maxSq) continue;

			// Interpolated box, so the outline follows a moving item smoothly between ticks.
			AABB box = RenderUtil.lerpBox(item);
			RenderUtil.box(box, argb);
			if (tracers.get())
				RenderUtil.tracer(origin, box.getCenter(), argb);
			if (showName.get()) {
				ItemStack stack = item.getItem();
				// Skips only the label for this entity; its box and tracer are already drawn.
				if (stack.isEmpty()) continue;
				Vec3 center = box.getCenter();
				// Label floats 0.35 blocks above the box top, centred on it, e.g. "3x Iron Ingot".
				RenderUtil.text(stack.getCount() + "x " + stack.getHoverName().getString(),
						new Vec3(center.x, box.maxY + LABEL_OFFSET, center.z), argb, 0.45f);
			}
		}
	}
}
