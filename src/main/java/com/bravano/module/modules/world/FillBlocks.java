package com.bravano.module.modules.world;

import com.bravano.compat.Compat;
import com.bravano.module.Category;
import com.bravano.setting.BooleanSetting;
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
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class FillBlocks extends com.bravano.module.Module {
    private final NumberSetting radius = new NumberSetting("Radius", 3.0, 1.0, 8.0, 1.0);
    private final NumberSetting perTick = new NumberSetting("BlocksPerTick", 2.0, 1.0, 8.0, 1.0);
    private final BooleanSetting onlyAir = new BooleanSetting("OnlyAir", true);

    /**
     * Neighbours are tried in this order, so a block below the target is the preferred support.
     */
    private static final Direction[] SUPPORTS = {
        Direction.DOWN, Direction.NORTH, Direction.SOUTH,
        Direction.EAST, Direction.WEST, Direction.UP
    };

    private List<Vec3i> offsets = new ArrayList<>();
    private int cachedRadius = -1;

    public FillBlocks() {
        super("FillBlocks", "Places your held block into every empty spot around you.", Category.WORLD);
        addSettings(radius, perTick, onlyAir);
    }

    @Override
    protected void onEnable() {
        cachedRadius = -1;
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.gameMode == null) return;
        if (Compat.screen() != null) return;

        Inventory inv = mc.player.getInventory();
        int previousSlot = InventoryUtil.getSelectedSlot(inv);
        // Taken before ensureBlockInHand, which may switch slots, so the finally block restores
        // the player's own selection.
        if (!ensureBlockInHand(inv)) return;
        try {
            BlockPos feet = mc.player.blockPosition();
            BlockPos head = feet.above();
            int budget = perTick.getInt();
            int placed = 0;
            for (Vec3i offset : cachedOffsets()) {
                // Returning here still runs the finally block. At most BlocksPerTick clicks are
                // sent each tick.
                if (placed >= budget) return;
                BlockPos target = feet.offset(offset);
                // The player's feet and head cells are never filled.
                if (target.equals(feet) || target.equals(head)) continue;
                if (!isFillable(target)) continue;
                if (!ReachUtil.canReachBlock(target)) continue;
                // A placement counts once a click is sent; success is not checked.
                if (placeAt(target)) placed++;
            }
        } finally {
            InventoryUtil.setSelectedSlot(inv, previousSlot);
        }
    }

    private List<Vec3i> cachedOffsets() {
        int r = radius.getInt();
        if (r == cachedRadius) return offsets;
        List<Vec3i> built = new ArrayList<>();
        for (int dx = -r; dx <= r; dx++)
            for (int dy = -r; dy <= r; dy++)
                for (int dz = -r; dz <= r; dz++)
                    if (dx * dx + dy * dy + dz * dz <= r * r) built.add(new Vec3i(dx, dy, dz));
        built.sort(Comparator.comparingInt(v -> v.getX() * v.getX() + v.getY() * v.getY() + v.getZ() * v.getZ()));
        offsets = built;
        cachedRadius = r;
        return offsets;
    }

    private boolean isFillable(BlockPos pos) {
        BlockState state = mc.level.getBlockState(pos);
        // With OnlyAir off, replaceable blocks also count as fillable, not just air.
        return onlyAir.get() ? state.isAir() : state.isAir() || state.canBeReplaced();
    }

    private boolean ensureBlockInHand(Inventory inv) {
        ItemStack held = mc.player.getMainHandItem();
        // A block item in the main hand is kept as is. Otherwise the first hotbar block item is
        // selected.
        if (!held.isEmpty() && held.getItem() instanceof BlockItem) return true;
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
            ItemStack stack = inv.getItem(i);
            if (!stack.isEmpty() && stack.getItem() instanceof BlockItem) {
                InventoryUtil.setSelectedSlot(inv, i);
                return true;
            }
        }
        return false;
    }

    private boolean placeAt(BlockPos target) {
        for (Direction dir : SUPPORTS) {
            BlockPos neighbor = target.relative(dir);
            BlockState state = mc.level.getBlockState(neighbor);
            // A neighbour can only support placement if it is solid, meaning neither air nor
            // replaceable.
            if (state.isAir() || state.canBeReplaced()) continue;
            Direction face = dir.getOpposite();
            Vec3i n = face.getUnitVec3i();
            // Clicks the centre of the neighbour's face toward the target. For example, with dir
            // DOWN the face is UP and the hit is the neighbour's centre plus (0, 0.5, 0), its top
            // face.
            Vec3 hit = Vec3.atCenterOf(neighbor).add(n.getX() * 0.5, n.getY() * 0.5, n.getZ() * 0.5);
            mc.gameMode.useItemOn(mc.player, InteractionHand.MAIN_HAND,
                new BlockHitResult(hit, face, neighbor, false));
            mc.player.swing(InteractionHand.MAIN_HAND);
            return true;
        }
        return false;
    }
}
