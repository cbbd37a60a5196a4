package com.bravano.module.modules.pathing;

import com.bravano.setting.BooleanSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.BlockBreaker;
import com.bravano.util.KeyUtil;
import com.bravano.util.RotationUtil;
import com.bravano.util.path.PathExecutor;
import com.bravano.util.path.PathWorld;
import com.bravano.util.path.Placer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/**
 * Walks you forward in a straight line, building a block under every gap.
 * Turn it on, face the way you want to go, and it crosses however many blocks
 * you set, pulling bridging blocks from your hotbar.
 *
 * Aiming goes through {@link PathModule#lookAt}.
 */
public class AutoBridge extends PathModule {
    private final NumberSetting length  = new NumberSetting("Length", 64, 4, 512, 4);
    private final BooleanSetting sneak  = new BooleanSetting("Sneak", true);
    private final BooleanSetting mineObstacles = new BooleanSetting("MineObstacles", false);

    private final BlockBreaker breaker = new BlockBreaker();
    private Direction dir;
    private BlockPos start;
    private int cooldown, stuck, lastProgress;

    public AutoBridge() {
        super("AutoBridge", "Walks the way you face and bridges every gap with blocks from your hotbar.", false, true);
        addSettings(length, sneak, mineObstacles);
    }

    @Override
    protected void start() {
        // A null direction marks a start without a player; onTick ends the run on it.
        dir = null;
        if (mc.player == null) return;
        dir = mc.player.getDirection();
        start = PathExecutor.feet(mc.player);
        cooldown = 0; stuck = 0; lastProgress = 0;
        say("bridging " + length.getInt() + " blocks " + dir.getName() + ".");
    }

    @Override protected void cleanup() { breaker.stop(); }

    /** How many blocks forward of the start point the player is. */
    private int progress(BlockPos feet) {
        // Signed projection onto the facing direction, so sideways drift doesn't count and
        // stepping back goes negative. Example: facing east from x 10, standing at x 13 gives 3.
        return (feet.getX() - start.getX()) * dir.getStepX() + (feet.getZ() - start.getZ()) * dir.getStepZ();
    }

    @Override
    public void onTick() {
        if (dir == null) { finish("turn me on in a world."); return; }
        if (cooldown > 0) cooldown--;
        BlockPos feet = PathExecutor.feet(mc.player);
        int done = progress(feet);
        if (done >= length.getInt()) { finish("done — bridged " + done + " blocks."); return; }

        // Columns follow the start line, not the player's position, so sideways drift doesn't bend
        // the bridge.
        BlockPos lane  = start.relative(dir, done);   // my column this tick
        BlockPos ahead = lane.relative(dir);          // the column I'm about to step into

        Vec3 aim = Vec3.atBottomCenterOf(ahead);
        // The yaw is used only to decide whether to walk forward.
        float yaw = RotationUtil.getRotationsTo(mc.player.position(), aim)[0];
        // Aims at the next column about 1.5 below eye level, looking down toward where blocks are
        // placed.
        lookAt(new Vec3(aim.x, mc.player.getEyeY() - 1.5, aim.z), 30f);

        // Anything solid in the next column blocks the bridge: mine it or stop.
        for (BlockPos b : new BlockPos[]{ahead, ahead.above()}) {
            if (!PathWorld.passable(b)) {
                KeyUtil.set(mc.options.keyUp, false);
                if (mineObstacles.get() && PathWorld.breakable(b)) { breaker.mine(b, true); return; }
                finish("blocked by a wall " + done + " blocks in (turn on MineObstacles to dig through)."); return;
            }
        }
        // Once the way is clear, any digging still in progress is stopped.
        breaker.stop();

        BlockPos under = lane.below();
        // The gap under the player is handled before the gap ahead, because it is the one the
        // player can fall through.
        if (!PathWorld.solidGround(under)) {
            // I'm standing over the gap: place the missing block against the
            // side of the one behind it.
            KeyUtil.set(mc.options.keyUp, false);
            KeyUtil.set(mc.options.keyShift, true);
            BlockPos behind = under.relative(dir.getOpposite());
            // Nothing solid behind means there is nothing to place against.
            if (!PathWorld.solidGround(behind)) { finish("lost the bridge under me after " + done + " blocks."); return; }
            placeAgainst(behind, done);
            return;
        }

        // The next column is a gap: from this solid column, place the block
        // against its forward face.
        if (!PathWorld.solidGround(ahead.below())) {
            KeyUtil.set(mc.options.keyUp, false);
            KeyUtil.set(mc.options.keyShift, true);
            placeAgainst(under, done);
            return;
        }

        // The Sneak setting applies only while walking; placing always sneaks.
        KeyUtil.set(mc.options.keyShift, sneak.get());
        // Walks only when facing within 30 degrees of the lane, so the player doesn't wander off
        // the side.
        boolean facing = RotationUtil.angleDiff(mc.player.getYRot(), yaw) < 30f;
        KeyUtil.set(mc.options.keyUp, facing);

        // Counts only walking ticks, because placing and mining return earlier. 200 such ticks
        // without progress ends the run.
        if (done == lastProgress) { if (++stuck > 200) finish("stuck after " + done + " blocks."); }
        else { stuck = 0; lastProgress = done; }
    }

    /** Places a building block against the forward face of 'support'. */
    private void placeAgainst(BlockPos support, int done) {
        // Placements are spaced 2 ticks apart.
        if (cooldown > 0) return;
        BlockPos spot = support.relative(dir);
        // A cell that can't be replaced ends the run rather than being mined.
        if (!mc.level.getBlockState(spot).canBeReplaced()) {
            finish("can't build into the " + mc.level.getBlockState(spot).getBlock().getName().getString() + " after " + done + " blocks.");
            return;
        }
        if (!Placer.selectBuildingBlock()) { finish("out of blocks after " + done + " blocks."); return; }
        Placer.place(support, dir);
        cooldown = 2;
    }
}
