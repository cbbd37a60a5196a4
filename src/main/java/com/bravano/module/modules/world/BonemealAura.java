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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class BonemealAura extends com.bravano.module.Module {
    /**
     * Maximum bone meal uses per sapling position before it is skipped. The count is dropped once
     * the block there is no longer a sapling.
     */
    private static final int MAX_SAPLING_TRIES = 16;

    private final NumberSetting range = new NumberSetting("Range", 4.0, 1.0, 5.0, 1.0);
    private final NumberSetting delay = new NumberSetting("Delay", 4.0, 0.0, 20.0, 1.0);
    private final BooleanSetting crops = new BooleanSetting("Crops", true);
    private final BooleanSetting saplings = new BooleanSetting("Saplings", true);
    private final NumberSetting rescanTicks = new NumberSetting("RescanTicks", 5.0, 1.0, 20.0, 1.0);

    private List<Vec3i> offsets = new ArrayList<>();
    private int offsetsRange = -1;
    private final List<BlockPos> candidates = new ArrayList<>();
    private int rescanTimer = 0;
    private final Map<BlockPos, Integer> saplingTries = new HashMap<>();
    private int cooldown = 0;
    private int savedSlot = -1;

    public BonemealAura() {
        super("BonemealAura", "Uses hotbar bone meal on crops and saplings around you.", Category.WORLD);
        addSettings(range, delay, crops, saplings, rescanTicks);
    }

    @Override
    protected void onEnable() {
        cooldown = 0;
        rescanTimer = 0;
        offsetsRange = -1;
        candidates.clear();
        saplingTries.clear();
    }

    @Override
    protected void onDisable() {
        restoreSlot();
        candidates.clear();
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.gameMode == null) return;
        if (Compat.screen() != null) return;
        // The rescan timer counts down even during the cooldown, so the candidate cache can expire
        // while the module is waiting.
        if (rescanTimer > 0) rescanTimer--;
        if (cooldown > 0) {
            cooldown--;
            return;
        }
        if (!crops.get() && !saplings.get()) return;

        Inventory inv = mc.player.getInventory();
        int boneMealSlot = findBoneMeal(inv);
        if (boneMealSlot < 0) return;

        BlockPos target = findTarget();
        if (target == null) return;
        // Read before the click, since a sapling that grows during the click would no longer be a
        // SaplingBlock.
        boolean isSapling = mc.level.getBlockState(target).getBlock() instanceof SaplingBlock;

        savedSlot = InventoryUtil.getSelectedSlot(inv);
        try {
            if (boneMealSlot != savedSlot) InventoryUtil.setSelectedSlot(inv, boneMealSlot);
            Vec3 hit = Vec3.atCenterOf(target).add(0.0, 0.5, 0.0);
            mc.gameMode.useItemOn(mc.player, InteractionHand.MAIN_HAND,
                new BlockHitResult(hit, Direction.UP, target, false));
            mc.player.swing(InteractionHand.MAIN_HAND);
        } finally {
            restoreSlot();
        }
        // Counts attempts, not successes, so a sapling is skipped after 16 clicks whether or not
        // growth happened.
        if (isSapling) saplingTries.merge(target, 1, Integer::sum);
        cooldown = delay.getInt();
    }

    private BlockPos findTarget() {
        for (BlockPos pos : candidates()) {
            BlockState state = mc.level.getBlockState(pos);
            // The candidate list can be up to RescanTicks old, so each block's state is checked
            // again before use.
            if (!isTarget(state)) continue;
            if (state.getBlock() instanceof SaplingBlock
                && saplingTries.getOrDefault(pos, 0) >= MAX_SAPLING_TRIES) continue;
            if (!ReachUtil.canReachBlock(pos)) continue;
            return pos;
        }
        return null;
    }

    private boolean isTarget(BlockState state) {
        Block block = state.getBlock();
        // Crops at max age are excluded; bone meal would have no effect on them.
        if (crops.get() && block instanceof CropBlock crop && !crop.isMaxAge(state)) return true;
        return saplings.get() && block instanceof SaplingBlock;
    }

    private static int findBoneMeal(Inventory inv) {
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.isEmpty()) continue;
            if (stack.getItem() == Items.BONE_MEAL) return i;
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
        // The cached list is reused only for integer range 5. Smaller ranges rescan every call.
        // Any change in range forces a rebuild, because offsets() then updates offsetsRange.
        if (r > 4 && r == offsetsRange && rescanTimer > 0) return candidates;

        // Prunes try counts for positions that no longer hold a sapling, so the map stays limited
        // to current saplings.
        saplingTries.keySet().removeIf(p -> !(mc.level.getBlockState(p).getBlock() instanceof SaplingBlock));
        candidates.clear();
        BlockPos center = mc.player.blockPosition();
        // Offsets are sorted nearest first, so candidates and the chosen target follow that order.
        for (Vec3i offset : offsets(r)) {
            BlockPos pos = center.offset(offset);
            if (isTarget(mc.level.getBlockState(pos))) candidates.add(pos);
        }
        rescanTimer = rescanTicks.getInt();
        return candidates;
    }

    private List<Vec3i> offsets(int r) {
        if (r == offsetsRange) return offsets;
        List<Vec3i> built = new ArrayList<>();
        for (int dx = -r; dx <= r; dx++)
            for (int dy = -r; dy <= r; dy++)
                for (int dz = -r; dz <= r; dz++)
                    if (dx * dx + dy * dy + dz * dz <= r * r) built.add(new Vec3i(dx, dy, dz));
        built.sort(Comparator.comparingInt(v -> v.getX() * v.getX() + v.getY() * v.getY() + v.getZ() * v.getZ()));
        offsets = built;
        offsetsRange = r;
        return offsets;
    }
}
