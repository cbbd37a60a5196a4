package com.bravano.module.modules.pathing;

import com.bravano.setting.BooleanSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.BlockBreaker;
import com.bravano.util.InventoryUtil;
import com.bravano.util.ReachUtil;
import com.bravano.util.RenderUtil;
import com.bravano.util.path.Goal;
import com.bravano.util.path.PathBot;
import com.bravano.util.path.PathExecutor;
import com.bravano.util.path.PathWorld;
import com.bravano.util.path.Placer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Shared engine for the fetch-and-mine family:
 * walk up to a block, face it, break it, take nearby drops, repeat. Subclasses answer two
 * questions — what's mineable, and what's next — and may plant seeds after each batch.
 */
public abstract class MineBot extends PathModule {

    // ── tunables ─────────────────────────────────────────────────────────────

    /** A block that won't break gives up after this many ticks; its blacklist entry lasts longer. */
    private static final int MAX_MINE_TICKS = 30 * 20;
    /**
     * Twice MAX_MINE_TICKS (1200 ticks against 600, about 60 s and 30 s at 20 ticks per second),
     * so a skipped block isn't chosen again at once.
     */
    private static final int BLACKLIST_TICKS = 60 * 20;

    // ── settings ─────────────────────────────────────────────────────────────

    protected final NumberSetting range = new NumberSetting("Range", 32, 8, 64, 4);
    protected final BooleanSetting pickUp = new BooleanSetting("PickUpDrops", true);

    // ── state ────────────────────────────────────────────────────────────────

    private final BlockBreaker breaker = new BlockBreaker();
    private final List<BlockPos> queue = new ArrayList<>();
    /**
     * Key is BlockPos.asLong(); the value is the tick count at which the entry lapses. Entries are
     * never removed, only outdated by the ticks counter.
     */
    private final Map<Long, Integer> blacklist = new HashMap<>();
    /**
     * Entity ids of drops given up on; cleared only by start(), so they are never chased again
     * while the module stays on.
     */
    private final Set<Integer> skippedItems = new HashSet<>();

    private BlockPos target;
    private BlockPos goalFor;       // the target we last sent the walker for
    /**
     * -1 means no drop is being chased.
     */
    private int itemId = -1;
    private int itemTicks;
    private int mineTicks;
    private int arrivedTicks;       // ticks arrived at the target (or plant spot) but out of reach
    /**
     * Clock for blacklist expiry, counted from start().
     */
    private int ticks;

    /** Blocks mined since the module was turned on. */
    protected int mined;

    protected MineBot(String name, String description, boolean breakByDefault, boolean placeByDefault) {
        super(name, description, breakByDefault, placeByDefault);
    }

    // ── subclass interface ───────────────────────────────────────────────────

    /** Would you mine this block if you walked past it? */
    protected abstract boolean wanted(BlockState state, BlockPos pos);

    /** The next thing to mine, or null when the pattern is spent. May schedule plants. */
    protected abstract BlockPos findTarget();

    /** A block was just mined. */
    protected void onMined(BlockPos pos, BlockState was) {}

    /** Called each tick while there's nothing left to do. */
    protected void onIdle() {}

    // ── lifecycle ────────────────────────────────────────────────────────────

    @Override
    protected void start() {
        // mineTicks and arrivedTicks aren't reset here; they reset each time a target is chosen
        // (arrivedTicks also when a walk to a plant spot starts).
        queue.clear();
        // plants is declared lower down, but field initialisers run before any method, so it is
        // never null here.
        plants.clear();
        blacklist.clear();
        skippedItems.clear();
        target = null;
        goalFor = null;
        itemId = -1;
        mined = 0;
        ticks = 0;
    }

    @Override
    protected void cleanup() {
        breaker.stop();
        target = null;
    }

    /** Queue a block to be mined. */
    protected void enqueue(BlockPos pos) {
        BlockPos p = pos.immutable();
        // Duplicates and the current target are refused. contains() is a linear scan.
        if (!queue.contains(p) && !p.equals(target)) queue.add(p);
    }

    protected boolean blacklisted(BlockPos pos) {
        Integer until = blacklist.get(pos.asLong());
        // Strictly greater, so an entry made at tick t stops counting at tick t + BLACKLIST_TICKS.
        return until != null && until > ticks;
    }

    /** Full refusal gate: not blacklisted and not touching lava. */
    protected boolean usable(BlockPos pos) {
        if (blacklisted(pos)) return false;
        // All six neighbours are checked, so a block touching lava on any side is refused.
        for (Direction d : Direction.values())
            if (mc.level.getFluidState(pos.relative(d)).is(FluidTags.LAVA)) return false;
        return true;
    }

    protected void skip(BlockPos pos) {
        blacklist.put(pos.asLong(), ticks + BLACKLIST_TICKS);
    }

    protected BlockPos currentTarget() {
        return target;
    }

    // ── main loop ────────────────────────────────────────────────────────────

    @Override
    public void onTick() {
        ticks++;

        // Only stops while drops are being picked up; getFreeSlot() gives -1 when no slot is
        // empty.
        if (mc.player.getInventory().getFreeSlot() == -1 && pickUp.get()) {
            finish("inventory is full — stopped after " + mined + " blocks.");
            return;
        }

        // The current target is dropped if it is now air, blacklisted, or no longer wanted.
        if (target != null && !valid(target)) {
            breaker.stop();
            target = null;
        }

        if (target == null) {
            // Order: queued blocks first; then nearby drops, then afterBatch (planting), then
            // findTarget. A true result from either hook uses up this tick.
            target = pollQueue();
            if (target == null) {
                if (pickUp.get() && collectDrops()) return;
                if (afterBatch()) return;
                target = findTarget();
                // findTarget may call finish(), which turns the module off; nothing more may run
                // this tick.
                if (!isEnabled()) return; // findTarget may have finished us
            }
            // Reset for whichever target was just chosen, even a null one.
            mineTicks = 0;
            arrivedTicks = 0;
        }

        if (target == null) {
            bot.stop();
            goalFor = null;
            stopLooking();
            onIdle();
            return;
        }

        // target chosen — forget any drop we were chasing
        itemId = -1;
        BlockPos feet = PathExecutor.feet(mc.player);
        // The block under the feet with nothing solid beneath it isn't mined in place; the walker
        // is sent to move the player first.
        boolean standingOnIt = target.equals(feet.below())
                && !PathWorld.solidGround(target.below());
        // Mining only starts from the ground or in water, never mid-jump or mid-fall.
        boolean grounded = mc.player.onGround() || mc.player.isInWater();

        if (grounded && !standingOnIt && ReachUtil.canReachBlock(target)) {
            bot.stop();
            goalFor = null;
            lookAt(Vec3.atCenterOf(target), 25f);
            // Read before breaking so onMined receives the block as it was.
            BlockState was = mc.level.getBlockState(target);
            if (breaker.mine(target, true)) {
                BlockPos done = target;
                target = null;
                mined++;
                onMined(done, was);
            } else if (++mineTicks > MAX_MINE_TICKS) {
                skip(target);
                breaker.stop();
                target = null;
            }
            return;
        }

        // walk into reach
        breaker.stop();
        stopLooking();
        // The path is replanned only when the target changes or the walker goes idle; replanning
        // every tick would restart the path each time.
        if (!target.equals(goalFor) || bot.state() == PathBot.State.IDLE) {
            syncOptions();
            // One block inside reach as a margin; a reach of 4.5 gives a goal within 3.5.
            bot.goTo(Goal.reachBlock(target, ReachUtil.blockReach() - 1.0));
            goalFor = target;
        }
        bot.tick();
        // 40 ticks, about 2 s, spent arrived yet still out of reach also counts as a failure.
        if (bot.failed() || (bot.arrived() && ++arrivedTicks > 40)) {
            // unreachable, or arrived and still can't mine it — skip it for a while
            skip(target);
            bot.stop();
            goalFor = null;
            target = null;
        }
    }

    private boolean valid(BlockPos pos) {
        BlockState s = mc.level.getBlockState(pos);
        // Air means the block is already gone.
        return !s.isAir() && !blacklisted(pos) && wanted(s, pos);
    }

    // ── planting ─────────────────────────────────────────────────────────────

    /** Per-tick hook after each batch. Default: plant any scheduled spots. */
    protected boolean afterBatch() {
        return plantStep();
    }

    private record PlantJob(BlockPos spot, Predicate<ItemStack> seed) {}
    private final List<PlantJob> plants = new ArrayList<>();

    /** Queue a plant — performed one per tick once the batch is mined, walking back over. */
    protected void schedulePlant(BlockPos spot, Predicate<ItemStack> seed) {
        plants.add(new PlantJob(spot.immutable(), seed));
    }

    private boolean plantStep() {
        // Jobs that can't be done are dropped without using the tick. At most one seed is placed
        // per tick.
        while (!plants.isEmpty()) {
            PlantJob job = plants.get(0);
            BlockState at = mc.level.getBlockState(job.spot);
            int slot = hotbarSlot(job.seed);
            // The spot must be air or replaceable, and a matching seed must be in the hotbar.
            if ((!at.isAir() && !at.canBeReplaced()) || slot < 0) { plants.remove(0); continue; }
            BlockPos soil = job.spot.below();
            boolean canPlant = (mc.player.onGround() || mc.player.isInWater())
                    && ReachUtil.canReachBlock(soil);
            if (canPlant) {
                bot.stop();
                goalFor = null;
                InventoryUtil.setSelectedSlot(mc.player.getInventory(), slot);
                lookAt(Vec3.atCenterOf(soil), 25f);
                // Right-click the top face of the soil with the seed selected.
                Placer.place(soil, Direction.UP);
                plants.remove(0);
                return true;
            }
            // goalFor holds the spot, while the walk goal is the soil below it.
            if (!job.spot.equals(goalFor) || bot.state() == PathBot.State.IDLE) {
                syncOptions();
                bot.goTo(Goal.reachBlock(soil, ReachUtil.blockReach() - 1.0));
                goalFor = job.spot;
                arrivedTicks = 0;
            }
            bot.tick();
            // A failed walk drops the job, as do 40 ticks arrived yet still unable to plant;
            // otherwise it is retried next tick.
            if (bot.failed() || (bot.arrived() && ++arrivedTicks > 40)) {
                plants.remove(0);
                bot.stop();
                goalFor = null;
            }
            // true keeps afterBatch holding the tick until the walk finishes.
            return true;
        }
        return false;
    }

    protected int hotbarSlot(Predicate<ItemStack> match) {
        // Hotbar slots 0–8 only, because the seed is placed by selecting the slot.
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
            ItemStack s = mc.player.getInventory().getItem(i);
            if (!s.isEmpty() && match.test(s)) return i;
        }
        return -1;
    }

    // ── targeting & drops ────────────────────────────────────────────────────

    /** Ordering key for the queue — smaller is mined first. Default: nearest. */
    protected double queueScore(BlockPos pos) {
        // Squared distance; it ranks blocks the same as true distance.
        return pos.distSqr(PathExecutor.feet(mc.player));
    }

    private BlockPos pollQueue() {
        BlockPos best = null;
        double bestScore = Double.MAX_VALUE;
        // Walked backwards so remove(i) doesn't shift entries not yet visited.
        for (int i = queue.size() - 1; i >= 0; i--) {
            BlockPos p = queue.get(i);
            if (!valid(p) || !usable(p)) { queue.remove(i); continue; }
            double s = queueScore(p);
            // Ties keep the first one seen, which is the highest index: the most recently
            // enqueued.
            if (s < bestScore) { bestScore = s; best = p; }
        }
        if (best != null) queue.remove(best);
        return best;
    }

    private boolean collectDrops() {
        ItemEntity item = null;
        // The drop is found again by id each tick, since it may have been picked up or despawned.
        if (itemId >= 0) {
            Entity e = mc.level.getEntity(itemId);
            item = e instanceof ItemEntity ie && ie.isAlive() ? ie : null;
        }
        if (item == null) {
            // nearest drop within 8 blocks
            double best = 8 * 8;
            for (Entity e : mc.level.entitiesForRendering()) {
                if (e instanceof ItemEntity ie && ie.isAlive() && !skippedItems.contains(ie.getId())) {
                    double d = mc.player.distanceToSqr(ie);
                    if (d < best) { best = d; item = ie; }
                }
            }
            if (item == null) return false;
            itemId = item.getId();
            itemTicks = 0;
            syncOptions();
            bot.goTo(Goal.nearEntity(item, 1.0));
            // Cleared so the next mining target always gets a fresh path.
            goalFor = null;
        }
        // grab it or give up so drops can't stall mining
        if (++itemTicks > 200 || bot.failed() || (bot.arrived() && itemTicks > 40)) {
            skippedItems.add(itemId);
            itemId = -1;
            bot.stop();
            return true;
        }
        bot.tick();
        return true;
    }

    // ── rendering ────────────────────────────────────────────────────────────

    @Override
    protected void renderExtra(float partialTick) {
        if (target != null && showPath.get()) {
            // Opaque yellow ARGB box on the current target.
            RenderUtil.styledBox(new AABB(target), 0xFFFFDD33, true, true, 40, true);
        }
    }
}
