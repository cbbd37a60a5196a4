package com.bravano.module.modules.world;

import com.bravano.compat.Compat;
import com.bravano.module.Category;
import com.bravano.setting.NumberSetting;
import com.bravano.util.InventoryUtil;
import com.bravano.util.ReachUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class AutoPlant extends com.bravano.module.Module {
    /**
     * Only hotbar items matching these exact Items are used. The first hotbar slot holding any of
     * them is chosen.
     */
    private static final Item[] SEEDS = { Items.WHEAT_SEEDS, Items.CARROT, Items.POTATO, Items.BEETROOT_SEEDS };

    private final NumberSetting range = new NumberSetting("Range", 4.0, 1.0, 6.0, 1.0);
    private final NumberSetting delay = new NumberSetting("Delay", 4.0, 0.0, 20.0, 1.0);

    /**
     * Offsets within the current range, sorted nearest first. They are rebuilt only when the
     * integer range changes.
     */
    private List<Vec3i> offsets = new ArrayList<>();
    private int cachedRange = -1;
    private int cooldown = 0;

    public AutoPlant() {
        super("AutoPlant", "Sows hotbar seeds onto empty farmland around you.", Category.WORLD);
        addSettings(range, delay);
    }

    @Override
    protected void onEnable() {
        cooldown = 0;
        cachedRange = -1;
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.gameMode == null) return;
        // Skips ticks while any screen is open, so slot switches don't happen under an open GUI.
        if (Compat.screen() != null) return;
        if (cooldown > 0) {
            cooldown--;
            return;
        }

        BlockPos farmland = findEmptyFarmland();
        if (farmland == null) return;

        Inventory inv = mc.player.getInventory();
        int seedSlot = findSeedSlot(inv);
        if (seedSlot < 0) return;

        // The selected slot is switched only for this one click. The finally block switches it
        // back even if the click throws.
        int previousSlot = InventoryUtil.getSelectedSlot(inv);
        try {
            if (seedSlot != previousSlot) InventoryUtil.setSelectedSlot(inv, seedSlot);

            // Aims at the top face of the farmland, so the seed is placed into the air block above
            // it.
            Vec3 hit = Vec3.atCenterOf(farmland).add(0.0, 0.5, 0.0);
            mc.gameMode.useItemOn(mc.player, InteractionHand.MAIN_HAND,
                new BlockHitResult(hit, Direction.UP, farmland, false));
            mc.player.swing(InteractionHand.MAIN_HAND);
        } finally {
            InventoryUtil.setSelectedSlot(inv, previousSlot);
        }
        // The cooldown is set only after a sowing attempt. Ticks with no farmland or no seeds
        // don't delay the next check.
        cooldown = delay.getInt();
    }

    private BlockPos findEmptyFarmland() {
        BlockPos center = mc.player.blockPosition();
        for (Vec3i offset : cachedOffsets()) {
            BlockPos pos = center.offset(offset);
            if (mc.level.getBlockState(pos).getBlock() != Blocks.FARMLAND) continue;
            // Farmland only counts as empty when the block above is air.
            if (!mc.level.getBlockState(pos.above()).isAir()) continue;
            if (!ReachUtil.canReachBlock(pos)) continue;
            return pos;
        }
        return null;
    }

    private int findSeedSlot(Inventory inv) {
        // Searches hotbar slots 0 to 8 only; main inventory items are never moved.
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.isEmpty()) continue;
            for (Item seed : SEEDS) {
                if (stack.getItem() == seed) return i;
            }
        }
        return -1;
    }

    private List<Vec3i> cachedOffsets() {
        int r = range.getInt();
        if (r == cachedRange) return offsets;
        List<Vec3i> built = new ArrayList<>();
        // Keeps integer offsets inside a sphere of radius r. For example, r=2 gives 33 offsets:
        // the centre, 6 at distance 1, 12 at distance √2, 8 at distance √3 and 6 at distance 2.
        for (int dx = -r; dx <= r; dx++)
            for (int dy = -r; dy <= r; dy++)
                for (int dz = -r; dz <= r; dz++)
                    if (dx * dx + dy * dy + dz * dz <= r * r) built.add(new Vec3i(dx, dy, dz));
        // Sorting nearest first makes findEmptyFarmland return the closest reachable farmland.
        built.sort(Comparator.comparingInt(v -> v.getX() * v.getX() + v.getY() * v.getY() + v.getZ() * v.getZ()));
        offsets = built;
        cachedRange = r;
        return offsets;
    }
}
