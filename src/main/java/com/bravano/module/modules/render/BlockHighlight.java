/*
 * Every render frame, reads the client's current crosshair hit result. If it is a block hit on a
 * non-air block, it draws a box in the chosen colour around that block's full cube. Nothing is
 * stored between frames.
 */
package com.bravano.module.modules.render;

import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.ModeSetting;
import com.bravano.util.ColorUtil;
import com.bravano.util.RenderUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/** Draws a box around the block the crosshair is pointing at. */
public class BlockHighlight extends Module {

    private final ModeSetting color = new ModeSetting("Color", "Cyan", ColorUtil.NAMES);

    public BlockHighlight() {
        super("BlockHighlight", "Outlines the block you are looking at.", Category.RENDER);
        addSettings(color);
    }

    @Override
    public void onRender(float partialTick) {
        if (mc.player == null || mc.level == null) return;
        HitResult hit = mc.hitResult;
        // Both checks are needed. The hit result can be null, an entity hit or a miss, and a
        // BlockHitResult itself can carry the MISS type.
        if (!(hit instanceof BlockHitResult bhr) || bhr.getType() != HitResult.Type.BLOCK) return;

        BlockPos pos = bhr.getBlockPos();
        if (mc.level.getBlockState(pos).isAir()) return;

        int argb = ColorUtil.argbByName(color.get());
        // new AABB(pos) is always the full unit cube at that position, so slabs and other partial
        // shapes get a full-size box.
        RenderUtil.box(new AABB(pos), argb);
    }
}
