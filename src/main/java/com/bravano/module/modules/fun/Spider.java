package com.bravano.module.modules.fun;

import com.bravano.module.Category;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.MovementUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Lets you climb walls you're pressed up against by setting an upward velocity each
 *  tick while touching a wall. */
public class Spider extends com.bravano.module.Module {
    /** True while the module is active. */
    public static volatile boolean enabled = false;

    /**
     * Blocks per tick; the default 0.2 is 4 blocks per second upward.
     */
    private final NumberSetting climbSpeed = new NumberSetting("ClimbSpeed", 0.2, 0.1, 0.6, 0.05);
    private final BooleanSetting requireInput = new BooleanSetting("RequireInput", true);

    public Spider() {
        super("Spider", "Climb up walls you're pressed against.", Category.MOVEMENT);
        addSettings(climbSpeed, requireInput);
    }

    @Override
    protected void onEnable() { enabled = true; }

    @Override
    protected void onDisable() { enabled = false; }

    @Override
    public void onTick() {
        // Set on every tick as well as on enable, so the flag reads true while the module ticks.
        enabled = true;
        if (mc.player == null || mc.level == null) return;
        // Optionally require movement input, and only climb when there's a wall.
        if (requireInput.get() && !MovementUtil.hasMovementInput(mc.player)) return;
        // The collision flag is checked first; touchingWall is the fallback.
        if (!mc.player.horizontalCollision && !touchingWall()) return;

        Vec3 v = mc.player.getDeltaMovement();
        // Upward push only — keep your horizontal motion so you strafe up the wall.
        mc.player.setDeltaMovement(v.x, climbSpeed.get(), v.z);
        // Reset each climbing tick, so a climb never builds up fall distance.
        mc.player.fallDistance = 0;
    }

    /** Fallback wall check: a solid block the player is pressed against, beside the feet or head. */
    private boolean touchingWall() {
        BlockPos feet = mc.player.blockPosition();
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            // Only a block that stops movement counts, and only where the player's box reaches it,
            // at both feet and head height on all four sides.
            if (pressedAgainst(feet.relative(dir))) return true;
            if (pressedAgainst(feet.above().relative(dir))) return true;
        }
        return false;
    }

    private boolean pressedAgainst(BlockPos pos) {
        return mc.level.getBlockState(pos).blocksMotion()
                && mc.player.getBoundingBox().inflate(0.05).intersects(new AABB(pos));
    }
}
