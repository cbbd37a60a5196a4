package com.bravano.module.modules.combat;

import com.bravano.module.Category;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.InventoryUtil;
import com.bravano.util.ReachUtil;
import com.bravano.util.TargetUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Fills safe 1x1 holes within range with obsidian from the hotbar. Only
 * positions accepted by {@link #isHole} are filled, nearest first, up to
 * {@code BlocksPerTick} per tick.
 */
public class HoleFiller extends com.bravano.module.Module {

    /** Target mode used to pick enemies: players only. */
    private static final String ENEMY_MODE = "Players";

    private final NumberSetting range = new NumberSetting("Range", 4, 2, 6, 1);
    private final NumberSetting rescanTicks = new NumberSetting("RescanTicks", 10, 5, 40, 5);
    private final NumberSetting blocksPerTick = new NumberSetting("BlocksPerTick", 1, 1, 4, 1);
    private final BooleanSetting onlyNearEnemies = new BooleanSetting("OnlyNearEnemies", false);
    private final NumberSetting enemyRange = new NumberSetting("EnemyRange", 3, 1, 6, 1);

    /** Nearest-first queue of hole positions awaiting filling. */
    private final List<BlockPos> holes = new ArrayList<>();
    private int rescanTimer = 0;

    public HoleFiller() {
        super("HoleFiller", "Fills nearby safe holes with obsidian so enemies can't use them.", Category.COMBAT);
        addSettings(range, rescanTicks, blocksPerTick, onlyNearEnemies, enemyRange);
    }

    @Override
    protected void onEnable() {
        holes.clear();
        rescanTimer = 0;
    }

    @Override
    protected void onDisable() {
        holes.clear();
        rescanTimer = 0;
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.gameMode == null) {
            return;
        }

        if (--rescanTimer <= 0) {
            rescan();
            rescanTimer = rescanTicks.getInt();
        }
        if (holes.isEmpty()) {
            return;
        }

        Inventory inv = mc.player.getInventory();
        int slot = findObsidianSlot(inv);
        if (slot < 0) {
            return;
        }

        List<Entity> enemies = collectEnemies();
        AABB self = mc.player.getBoundingBox();

        int budget = blocksPerTick.getInt();
        int previous = -1;
        try {
            Iterator<BlockPos> it = holes.iterator();
            while (it.hasNext() && budget > 0) {
                BlockPos hole = it.next();
                if (!isHole(hole)) {
                    it.remove(); // changed since the last scan
                    continue;
                }
                if (!ReachUtil.canReachBlock(hole)) {
                    continue; // not reachable right now: keep it queued
                }
                AABB box = new AABB(hole);
                if (self.intersects(box) || isOccupied(box, enemies)) {
                    continue; // occupied: stay queued and retry later
                }
                if (onlyNearEnemies.get() && !isNearEnemy(hole, enemies)) {
                    continue; // stay queued: an enemy may arrive
                }
                if (previous < 0) {
                    previous = InventoryUtil.getSelectedSlot(inv);
                    InventoryUtil.setSelectedSlot(inv, slot);
                }
                mc.gameMode.useItemOn(mc.player, InteractionHand.MAIN_HAND,
                        new BlockHitResult(Vec3.atCenterOf(hole), Direction.UP, hole, false));
                mc.player.swing(InteractionHand.MAIN_HAND);
                it.remove();
                budget--;
            }
        } finally {
            if (previous >= 0) {
                InventoryUtil.setSelectedSlot(inv, previous);
            }
        }
    }

    /** Captures the current fillable hole set, nearest first. */
    private void rescan() {
        holes.clear();
        Vec3 eyes = mc.player.getEyePosition();
        BlockPos origin = mc.player.blockPosition();
        double r = range.get();
        double rangeSq = r * r;
        int radius = (int) Math.ceil(r);

        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    BlockPos pos = origin.offset(x, y, z);
                    if (Vec3.atCenterOf(pos).distanceToSqr(eyes) > rangeSq) {
                        continue;
                    }
                    if (isHole(pos)) {
                        holes.add(pos);
                    }
                }
            }
        }
        holes.sort(Comparator.comparingDouble(p -> Vec3.atCenterOf(p).distanceToSqr(eyes)));
    }

    /**
     * A fillable hole: air here and above, with a solid floor and solid walls
     * on all four horizontal sides (replaceable blocks count as open).
     */
    private boolean isHole(BlockPos pos) {
        if (!mc.level.getBlockState(pos).isAir()) {
            return false;
        }
        if (!mc.level.getBlockState(pos.above()).isAir()) {
            return false;
        }
        if (!isSolid(pos.below())) {
            return false;
        }
        for (Direction d : Direction.Plane.HORIZONTAL) {
            if (!isSolid(pos.relative(d))) {
                return false;
            }
        }
        return true;
    }

    private boolean isSolid(BlockPos pos) {
        BlockState state = mc.level.getBlockState(pos);
        return !state.isAir() && !state.canBeReplaced();
    }

    /** Players only. */
    private List<Entity> collectEnemies() {
        List<Entity> result = new ArrayList<>();
        for (Entity e : mc.level.entitiesForRendering()) {
            if (TargetUtil.matches(e, mc.player, ENEMY_MODE)) {
                result.add(e);
            }
        }
        return result;
    }

    /** Never place on a hole an enemy overlaps. */
    private boolean isOccupied(AABB box, List<Entity> enemies) {
        for (Entity e : enemies) {
            if (e.getBoundingBox().intersects(box)) {
                return true;
            }
        }
        return false;
    }

    private boolean isNearEnemy(BlockPos hole, List<Entity> enemies) {
        double er = enemyRange.get();
        double erSq = er * er;
        Vec3 center = Vec3.atCenterOf(hole);
        for (Entity e : enemies) {
            if (e.distanceToSqr(center) <= erSq) {
                return true;
            }
        }
        return false;
    }

    private int findObsidianSlot(Inventory inv) {
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
            if (inv.getItem(i).getItem() == Items.OBSIDIAN) {
                return i;
            }
        }
        return -1;
    }
}
