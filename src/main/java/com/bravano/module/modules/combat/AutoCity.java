/*
 * Each tick, after a cooldown, finds the nearest player within range. It then picks the first
 * non-air, breakable block beside that player's feet in the four horizontal directions whose
 * centre is also within range of the player's eyes, and hands it to a BlockBreaker. Losing the
 * target or the candidate stops any ongoing break, and the cooldown restarts only when mine
 * returns true.
 */
package com.bravano.module.modules.combat;

import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.NumberSetting;
import com.bravano.util.BlockBreaker;
import com.bravano.util.TargetUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Finds the foot-block of the nearest player and breaks one horizontal adjacent
 * block (at foot height) to expose them.
 */
public class AutoCity extends Module {

    private final NumberSetting range = new NumberSetting("Range", 5, 2, 8, 0.5);
    private final NumberSetting delay = new NumberSetting("Delay", 4, 0, 20, 1);

    /**
     * Holds the in-progress break; its current() block is preferred by pickCityBlock so the choice
     * stays the same across ticks.
     */
    private final BlockBreaker breaker = new BlockBreaker();

    private int cooldown;

    public AutoCity() {
        super("AutoCity", "Breaks the block next to a nearby player's feet to expose them.",
                Category.COMBAT);
        addSettings(range, delay);
    }

    @Override
    protected void onEnable() {
        cooldown = 0;
    }

    @Override
    protected void onDisable() {
        // Stops any half-finished break when the module is turned off.
        breaker.stop();
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.gameMode == null) return;
        if (cooldown > 0) {
            cooldown--;
            return;
        }

        LivingEntity target = TargetUtil.nearest(range.get(), "Players");
        if (target == null) {
            breaker.stop();
            return;
        }

        BlockPos feet = target.blockPosition();
        BlockPos pick = pickCityBlock(feet);
        if (pick == null) {
            breaker.stop();
            return;
        }

        // Only the true result of mine starts the Delay cooldown; otherwise mining continues next
        // tick.
        if (breaker.mine(pick, true)) cooldown = delay.getInt();
    }

    /** Chooses the first breakable horizontal block in reach, preferring the currently-targeted one. */
    private BlockPos pickCityBlock(BlockPos feet) {
        Vec3 eye = mc.player.getEyePosition();
        double r2 = range.get() * range.get();
        BlockPos best = null;

        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos p = feet.relative(d);
            BlockState state = mc.level.getBlockState(p);
            if (state.isAir()) continue;
            // A negative destroy speed marks an unbreakable block such as bedrock.
            if (state.getDestroySpeed(mc.level, p) < 0) continue; // unbreakable
            // Distance is measured from the eyes to the block centre and compared squared; range 5
            // gives r2 = 25.
            if (Vec3.atCenterOf(p).distanceToSqr(eye) > r2) continue;
            // Returning the block already being mined keeps its progress instead of switching to
            // another side.
            if (p.equals(breaker.current())) return p;
            if (best == null) best = p;
        }
        // Null when all four neighbours are air, unbreakable or out of reach.
        return best;
    }
}
