package com.bravano.module.modules.movement;

import com.bravano.compat.Compat;
import com.bravano.module.Category;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/** Right-click a block to be teleported onto it. */
public class ClickTP extends com.bravano.module.Module {
    private boolean wasUseDown;

    public ClickTP() {
        super("ClickTP", "Teleport onto the block you right-click.", Category.MOVEMENT);
    }

    @Override
    protected void onEnable() {
        // Seeded so a use key already held when enabling isn't taken as a click.
        wasUseDown = mc.options != null && mc.options.keyUse.isDown();
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.options == null) return;
        boolean useDown = mc.options.keyUse.isDown();
        // One teleport per click: only the tick the key goes down counts.
        boolean clicked = useDown && !wasUseDown;
        wasUseDown = useDown;
        if (!clicked || Compat.screen() != null) return;
        if (!(mc.hitResult instanceof BlockHitResult hit) || hit.getType() != HitResult.Type.BLOCK) return;

        // Stand on top of the block looked at; both cells the player fills must be free.
        BlockPos feet = hit.getBlockPos().above();
        if (!mc.level.getBlockState(feet).getCollisionShape(mc.level, feet).isEmpty()) return;
        BlockPos head = feet.above();
        if (!mc.level.getBlockState(head).getCollisionShape(mc.level, head).isEmpty()) return;

        mc.player.setPos(feet.getX() + 0.5, feet.getY(), feet.getZ() + 0.5);
        mc.player.setDeltaMovement(0, 0, 0);
        // The teleport is not a fall, so nothing fallen before it may count on landing.
        mc.player.fallDistance = 0;
    }
}
