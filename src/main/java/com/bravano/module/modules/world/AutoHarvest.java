package com.bravano.module.modules.world;

import com.bravano.compat.Compat;
import com.bravano.module.Category;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.InventoryUtil;
import com.bravano.util.ReachUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Harvests mature crops and nether wart around the player and, where a
 * matching seed is in the hotbar, replants wheat, carrots, potatoes,
 * beetroot and nether wart.
 */
public class AutoHarvest extends com.bravano.module.Module {

    /** How long a mined position is left alone before it can be re-tried. */
    private static final int RETRY_TICKS = 40;

    private final NumberSetting range = new NumberSetting("Range", 4, 1, 5, 1);
    private final NumberSetting delay = new NumberSetting("Delay", 2, 0, 20, 1);
    private final BooleanSetting replant = new BooleanSetting("Replant", true);
    /** How often the nearby block list is rebuilt for ranges above 4. */
    private final NumberSetting rescanTicks = new NumberSetting("RescanTicks", 5, 1, 20, 1);

    /** Offsets within the scanned radius, nearest first, cached per range. */
    private List<Vec3i> offsets = new ArrayList<>();
    private int offsetsRange = -1;

    /** Harvestable crop positions; for ranges above 4 refreshed every {@link #rescanTicks} ticks. */
    private final List<BlockPos> candidates = new ArrayList<>();
    private int rescanTimer = 0;

    /** Recently mined positions and the tick they were mined on. */
    private final Map<BlockPos, Integer> recent = new HashMap<>();
    private int ticks = 0;
    private int cooldown = 0;

    private BlockPos pendingPos;
    private Block pendingSoil;
    private Item pendingSeed;

    /** Slot to restore after a momentary swap to a seed. */
    private int savedSlot = -1;

    public AutoHarvest() {
        super("AutoHarvest", "Breaks fully grown crops around you and replants them.",
                Category.WORLD);
        addSettings(range, delay, replant, rescanTicks);
    }

    @Override
    protected void onEnable() {
        cooldown = 0;
        rescanTimer = 0;
        offsetsRange = -1;
        candidates.clear();
        recent.clear();
        pendingPos = null;
    }

    @Override
    protected void onDisable() {
        restoreSlot();
        pendingPos = null;
        candidates.clear();
        recent.clear();
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.gameMode == null) return;
        // Never act behind an open screen.
        if (Compat.screen() != null) return;

        ticks++;
        if (rescanTimer > 0) rescanTimer--;

        // Replant on the tick after a harvest.
        if (pendingPos != null) {
            BlockPos pos = pendingPos;
            pendingPos = null;
            if (replant.get()) replantAt(pos, pendingSoil, pendingSeed);
            return;
        }

        if (cooldown > 0) {
            cooldown--;
            return;
        }
        if (mc.gameMode.isDestroying()) return;   // finish the current block first

        BlockPos target = findTarget();
        if (target == null) return;

        Item seed = seedFor(mc.level.getBlockState(target).getBlock());
        Block soil = mc.level.getBlockState(target.below()).getBlock();

        recent.put(target, ticks);
        mc.gameMode.startDestroyBlock(target, Direction.UP);
        mc.player.swing(InteractionHand.MAIN_HAND);
        cooldown = delay.getInt();

        if (replant.get() && seed != null) {
            pendingPos = target;
            pendingSoil = soil;
            pendingSeed = seed;
        }
    }

    private BlockPos findTarget() {
        if (recent.size() > 512) {
            recent.values().removeIf(tick -> ticks - tick >= RETRY_TICKS);
        }
        for (BlockPos pos : candidates()) {
            BlockState state = mc.level.getBlockState(pos);   // current, not cached
            if (!isHarvestable(state)) continue;
            Integer last = recent.get(pos);
            if (last != null && ticks - last < RETRY_TICKS) continue;
            if (!ReachUtil.canReachBlock(pos)) continue;
            return pos;
        }
        return null;
    }

    private static boolean isHarvestable(BlockState state) {
        Block block = state.getBlock();
        if (block instanceof CropBlock crop) return crop.isMaxAge(state);
        if (block instanceof NetherWartBlock) {
            return state.getValue(NetherWartBlock.AGE) >= 3;
        }
        return false;
    }

    private static Item seedFor(Block crop) {
        if (crop == Blocks.WHEAT) return Items.WHEAT_SEEDS;
        if (crop == Blocks.CARROTS) return Items.CARROT;
        if (crop == Blocks.POTATOES) return Items.POTATO;
        if (crop == Blocks.BEETROOTS) return Items.BEETROOT_SEEDS;
        if (crop == Blocks.NETHER_WART) return Items.NETHER_WART;
        return null;
    }

    private void replantAt(BlockPos pos, Block soil, Item seed) {
        if (!mc.level.getBlockState(pos).isAir()) return;
        BlockPos below = pos.below();
        if (mc.level.getBlockState(below).getBlock() != soil) return;
        if (!ReachUtil.canReachBlock(below)) return;

        Inventory inv = mc.player.getInventory();
        int slot = findHotbarSlot(inv, seed);
        if (slot < 0) return;

        savedSlot = InventoryUtil.getSelectedSlot(inv);
        try {
            if (slot != savedSlot) InventoryUtil.setSelectedSlot(inv, slot);
            Vec3 hit = Vec3.atCenterOf(below).add(0, 0.5, 0);
            mc.gameMode.useItemOn(mc.player, InteractionHand.MAIN_HAND,
                    new BlockHitResult(hit, Direction.UP, below, false));
            mc.player.swing(InteractionHand.MAIN_HAND);
        } finally {
            restoreSlot();
        }
    }

    private static int findHotbarSlot(Inventory inv, Item item) {
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
            ItemStack stack = inv.getItem(i);
            if (!stack.isEmpty() && stack.getItem() == item) return i;
        }
        return -1;
    }

    private void restoreSlot() {
        if (savedSlot >= 0 && mc.player != null) {
            InventoryUtil.setSelectedSlot(mc.player.getInventory(), savedSlot);
        }
        savedSlot = -1;
    }

    private List<BlockPos> candidates() {
        int r = range.getInt();
        if (r <= 4 || r != offsetsRange || rescanTimer <= 0) {
            candidates.clear();
            BlockPos center = mc.player.blockPosition();
            for (Vec3i offset : offsets(r)) {
                BlockPos pos = center.offset(offset);
                if (isHarvestable(mc.level.getBlockState(pos))) candidates.add(pos);
            }
            rescanTimer = rescanTicks.getInt();
        }
        return candidates;
    }

    /** Offsets whose squared length is at most r squared, sorted nearest first. */
    private List<Vec3i> offsets(int r) {
        if (r == offsetsRange) return offsets;
        List<Vec3i> built = new ArrayList<>();
        for (int dx = -r; dx <= r; dx++)
            for (int dy = -r; dy <= r; dy++)
                for (int dz = -r; dz <= r; dz++)
                    if (dx * dx + dy * dy + dz * dz <= r * r)
                        built.add(new Vec3i(dx, dy, dz));
        built.sort(Comparator.comparingInt(
                v -> v.getX() * v.getX() + v.getY() * v.getY() + v.getZ() * v.getZ()));
        offsets = built;
        offsetsRange = r;
        return offsets;
    }
}
