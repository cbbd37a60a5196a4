package com.bravano.module.modules.combat;

import com.bravano.module.Category;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.BlockBreaker;
import com.bravano.util.ReachUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.AnvilBlock;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Breaks dangerous blocks placed near the player: anvils, respawn anchors and
 * webs/beds in range, by mining them. Prioritises the closest reachable one.
 */
public class AntiTrap extends com.bravano.module.Module {
    private final NumberSetting range = new NumberSetting("Range", 4.0, 1.0, 6.0, 1.0);
    private final BooleanSetting anvils = new BooleanSetting("Anvils", true);
    private final BooleanSetting beds = new BooleanSetting("Beds", true);
    private final BooleanSetting anchors = new BooleanSetting("Anchors", true);
    private final BooleanSetting webs = new BooleanSetting("Webs", true);

    private final BlockBreaker breaker = new BlockBreaker();

    public AntiTrap() {
        super("AntiTrap", "Breaks dangerous blocks placed on or near you.", Category.COMBAT);
        addSettings(range, anvils, beds, anchors, webs);
    }

    @Override
    protected void onDisable() {
        breaker.stop();
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.gameMode == null) return;

        BlockPos target = nearestDanger();
        if (target == null) {
            breaker.stop();
            return;
        }
        breaker.mine(target, true);
    }

    /** Nearest dangerous block within range, preferring the current target. */
    private BlockPos nearestDanger() {
        BlockPos current = breaker.current();
        if (current != null && isDangerous(mc.level.getBlockState(current)) && ReachUtil.canReachBlock(current)) {
            return current;
        }

        int r = range.getInt();
        double reachSq = r * r;
        Vec3 eyes = mc.player.getEyePosition();
        BlockPos center = mc.player.blockPosition();
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;

        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos pos = center.offset(dx, dy, dz);
                    BlockState state = mc.level.getBlockState(pos);
                    if (state.isAir() || !isDangerous(state)) continue;
                    double d = Vec3.atCenterOf(pos).distanceToSqr(eyes);
                    if (d > reachSq || d >= bestDist) continue;
                    if (!ReachUtil.canReachBlock(pos)) continue;
                    bestDist = d;
                    best = pos;
                }
            }
        }
        return best;
    }

    private boolean isDangerous(BlockState state) {
        Block block = state.getBlock();
        if (anvils.get() && block instanceof AnvilBlock) return true;
        if (beds.get() && block instanceof BedBlock) return true;
        if (anchors.get() && block == Blocks.RESPAWN_ANCHOR) return true;
        if (webs.get() && block == Blocks.COBWEB) return true;
        return false;
    }
}
