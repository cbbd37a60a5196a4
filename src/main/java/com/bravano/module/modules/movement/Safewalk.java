package com.bravano.module.modules.movement;

import com.bravano.module.Category;
import com.bravano.setting.NumberSetting;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/** Stops you walking off ledges — you stop at the edge instead of falling. */
public class Safewalk extends com.bravano.module.Module {
    private final NumberSetting lookAhead = new NumberSetting("LookAhead", 1.0, 0.3, 2.0, 0.1);

    public Safewalk() {
        super("Safewalk", "Refuses to walk off the edge of blocks.", Category.MOVEMENT);
        addSettings(lookAhead);
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null) return;
        if (!mc.player.onGround()) return;

        Vec3 velocity = mc.player.getDeltaMovement();
        // No horizontal motion means there is no direction to check.
        if (velocity.x == 0 && velocity.z == 0) return;

        // Sample the block just ahead in the direction of travel
        Vec3 ahead = mc.player.position().add(velocity.x * lookAhead.get(), 0,
                                              velocity.z * lookAhead.get());
        BlockPos below = BlockPos.containing(ahead).below();
        boolean floorAhead = !mc.level.getBlockState(below).isAir();

        BlockPos currentBelow = mc.player.blockPosition().below();
        // Requiring floor under the player avoids freezing someone who is already over air.
        boolean floorHere = !mc.level.getBlockState(currentBelow).isAir();

        if (floorHere && !floorAhead) {
            // Edge ahead: kill horizontal motion so we don't keep sliding in
            mc.player.setDeltaMovement(0, velocity.y, 0);
        }
    }
}
