/*
 * Digs and walks a straight tunnel along the direction the player faced when the module started.
 * Each tick it measures progress from the start position, mines the first solid block in the
 * current or next slab, and only once both are open does it check the floor ahead, place a torch
 * when due and walk forward. Mining, floor filling and walking never happen in the same tick,
 * because each earlier stage returns. `dir` and `start` are fixed by `start()`, and `onTick`
 * relies on them.
 */
package com.bravano.module.modules.pathing;

import com.bravano.setting.BooleanSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.BlockBreaker;
import com.bravano.util.InventoryUtil;
import com.bravano.util.KeyUtil;
import com.bravano.util.RotationUtil;
import com.bravano.util.path.PathExecutor;
import com.bravano.util.path.PathWorld;
import com.bravano.util.path.Placer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

/**
 * Digs a tunnel the way you're looking: clears a width×height slab of blocks ahead,
 * steps forward, fills in floor holes, drops a torch every so often, and refuses to
 * dig into lava. Stops itself on hitting lava, an unbreakable block, or a requested distance.
 */
public class Tunneller extends PathModule {

    /**
     * Target tunnel length in blocks, measured along `dir` from the start block; reaching it ends
     * the run.
     */
    private final NumberSetting length = new NumberSetting("Length", 64, 8, 512, 8);
    private final NumberSetting width = new NumberSetting("Width", 1, 1, 3, 1);
    private final NumberSetting height = new NumberSetting("Height", 2, 2, 4, 1);
    private final BooleanSetting torches = new BooleanSetting("Torches", true);
    private final BooleanSetting fillFloor = new BooleanSetting("FillFloor", true);

    /**
     * A single breaker is reused across ticks so the current block keeps being mined; `cleanup`
     * and the open-slab path both stop it.
     */
    private final BlockBreaker breaker = new BlockBreaker();

    /**
     * Null when `start()` ran without a player, which makes the first tick finish with a message
     * instead of digging.
     */
    private Direction dir;
    private BlockPos start;
    private int lastTorch;
    /**
     * Ticks without progress, reset whenever a block is being mined, so slow digging does not
     * count as stuck.
     */
    private int stuck;
    private int lastProgress;

    public Tunneller() {
        super("Tunneller", "Digs a tunnel the way you face and walks it: fills floor holes, places torches, avoids lava.", true, true);
        addSettings(length, width, height, torches, fillFloor);
    }

    @Override
    protected void start() {
        dir = null;
        if (mc.player == null) return;
        dir = mc.player.getDirection();
        start = PathExecutor.feet(mc.player);
        lastTorch = 0;
        stuck = 0;
        lastProgress = 0;
        say("digging " + width.getInt() + "x" + height.getInt() + " for " + length.getInt()
                + " blocks " + dir.getName() + ".");
    }

    @Override
    protected void cleanup() {
        breaker.stop();
    }

    /** The blocks that form the tunnel slab at distance {@code step} ahead, top row first. */
    private List<BlockPos> slice(int step) {
        // Example: width 3 gives left = 1 and s = -1..1, so the row is centred on the lane; width
        // 2 gives left = 0 and s = 0..1, so the extra column sits on the clockwise side. Height 2
        // adds row h = 1 before h = 0.
        List<BlockPos> out = new ArrayList<>();
        Direction side = dir.getClockWise();
        int w = width.getInt();
        int left = (w - 1) / 2;
        BlockPos center = start.relative(dir, step);
        for (int h = height.getInt() - 1; h >= 0; h--) {
            for (int s = -left; s < w - left; s++) out.add(center.relative(side, s).above(h));
        }
        return out;
    }

    private boolean lavaNear(BlockPos p) {
        // All six neighbours plus the block itself are checked, so lava above, below or beside the
        // block to be mined stops the run.
        for (Direction d : Direction.values()) {
            if (mc.level.getFluidState(p.relative(d)).is(FluidTags.LAVA)) return true;
        }
        return mc.level.getFluidState(p).is(FluidTags.LAVA);
    }

    @Override
    public void onTick() {
        if (dir == null) {
            finish("turn me on in a world.");
            return;
        }
        // Progress is the feet offset projected onto `dir`: facing east with start x = 100 and
        // feet x = 105 gives done = 5; backing up makes it negative.
        BlockPos feet = PathExecutor.feet(mc.player);
        int done = (feet.getX() - start.getX()) * dir.getStepX()
                + (feet.getZ() - start.getZ()) * dir.getStepZ();
        if (done >= length.getInt()) {
            finish("done \u2014 " + done + " block tunnel.");
            return;
        }

        // Finish whatever is left of the current slab and the next one (so we never walk into a wall).
        for (int step = done; step <= done + 1; step++) {
            // Only the first solid block in the top-down order is handled, and the tick returns,
            // so one block is worked on per tick with the forward key released.
            for (BlockPos b : slice(step)) {
                if (PathWorld.passable(b)) continue;
                KeyUtil.set(mc.options.keyUp, false);
                if (lavaNear(b)) {
                    finish("lava behind the next block \u2014 stopped for safety after " + done + " blocks.");
                    return;
                }
                if (!PathWorld.breakable(b)) {
                    finish("can't dig through " + mc.level.getBlockState(b).getBlock().getName().getString() + ".");
                    return;
                }
                lookAt(Vec3.atCenterOf(b), 30f);
                breaker.mine(b, true);
                stuck = 0;
                return;
            }
        }
        breaker.stop();

        // Tunnel is open through this slab. Make sure the next block is walkable ground.
        BlockPos lane = start.relative(dir, done);
        // `lane` is the slab the player stands in, and `ahead` is the next one to step into.
        BlockPos ahead = lane.relative(dir);
        if (!PathWorld.solidGround(ahead.below())) {
            KeyUtil.set(mc.options.keyUp, false);
            if (fillFloor.get() && Placer.selectBuildingBlock()) {
                if (!mc.level.getBlockState(ahead.below()).canBeReplaced()) {
                    finish("can't fill the floor ahead (" + mc.level.getBlockState(ahead.below()).getBlock().getName().getString() + ") \u2014 stopped after " + done + " blocks.");
                    return;
                }
                lookAt(Vec3.atCenterOf(ahead.below()), 30f);
                // Clicks the lane's floor block on its `dir` face, which is the face touching the
                // missing floor under `ahead`.
                Placer.place(lane.below(), dir);
                return;
            }
            finish("hole in the floor ahead (FillFloor off or no blocks).");
            return;
        }

        // `lastTorch` starts at 0, so with torches on the first one goes down at done = 8 and then
        // every 8 blocks after that.
        if (torches.get() && done - lastTorch >= 8) {
            placeTorch(lane);
            lastTorch = done;
        }

        Vec3 aim = Vec3.atBottomCenterOf(ahead);
        float yaw = RotationUtil.getRotationsTo(mc.player.position(), aim)[0];
        // Looking at the target's x/z at eye height keeps the view level while turning toward the
        // next block.
        lookAt(new Vec3(aim.x, mc.player.getEyeY(), aim.z), 30f);
        // Forward is held only while facing within 30 degrees of the target yaw, so the player
        // turns first and then walks.
        KeyUtil.set(mc.options.keyUp, RotationUtil.angleDiff(mc.player.getYRot(), yaw) < 30f);

        if (done == lastProgress) {
            // More than 200 consecutive ticks at the same `done` ends the run.
            if (++stuck > 200) finish("stuck after " + done + " blocks.");
        } else {
            stuck = 0;
            lastProgress = done;
        }
    }

    /** Place a torch from the hotbar on the wall left of the current slab. */
    private void placeTorch(BlockPos lane) {
        // Only the nine hotbar slots are searched; with no torch there, nothing is placed, but
        // `lastTorch` is still advanced by the caller.
        int slot = -1;
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
            if (mc.player.getInventory().getItem(i).getItem() == Items.TORCH) { slot = i; break; }
        }
        if (slot < 0) return;
        Direction left = dir.getCounterClockWise();
        // One block past the tunnel's counter-clockwise edge: width 3 gives 2, width 2 gives 1,
        // which is just outside the slab in both cases.
        BlockPos wall = lane.relative(left, (width.getInt() - 1) / 2 + 1);
        int prev = InventoryUtil.getSelectedSlot(mc.player.getInventory());
        InventoryUtil.setSelectedSlot(mc.player.getInventory(), slot);
        if (PathWorld.solidGround(wall)) {
            Placer.place(wall, left.getOpposite());
        } else {
            // No wall on that side — put a torch on top of the floor block instead.
            Placer.place(lane.below(), Direction.UP);
        }
        // Restores the slot chosen before the torch was placed, so the building block or tool
        // selection is not left on torches.
        InventoryUtil.setSelectedSlot(mc.player.getInventory(), prev);
    }
}
