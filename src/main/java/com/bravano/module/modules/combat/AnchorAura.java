package com.bravano.module.modules.combat;

import com.bravano.module.Category;
import com.bravano.setting.NumberSetting;
import com.bravano.util.InventoryUtil;
import com.bravano.util.TargetUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Automatically places, charges and detonates respawn anchors on the target. Manages its own
 * place -> glowstone -> detonate loop with a tick cooldown; swaps to anchor/glowstone slots and
 * restores the previously held slot after each interact.
 */
public class AnchorAura extends com.bravano.module.Module {
    private static final int STATE_PLACE = 0;
    private static final int STATE_CHARGE = 1;
    private static final int STATE_DETONATE = 2;

    private final NumberSetting range = new NumberSetting("Range", 4.0, 2.0, 6.0, 0.5);
    private final NumberSetting delay = new NumberSetting("Delay", 2, 0, 20, 1);

    private int state = STATE_PLACE;
    private int cooldown = 0;
    private BlockPos anchorPos = null;

    public AnchorAura() {
        super("AnchorAura", "Places, charges and detonates respawn anchors on your target.", Category.COMBAT);
        addSettings(range, delay);
    }

    @Override
    protected void onEnable() {
        reset();
    }

    @Override
    protected void onDisable() {
        reset();
    }

    private void reset() {
        state = STATE_PLACE;
        cooldown = 0;
        anchorPos = null;
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.gameMode == null) return;

        if (cooldown > 0) {
            cooldown--;
            return;
        }

        int anchorSlot = findHotbarSlot(Items.RESPAWN_ANCHOR);
        int glowstoneSlot = findHotbarSlot(Items.GLOWSTONE);

        // requires both anchor and glowstone in hotbar
        if (anchorSlot < 0 || glowstoneSlot < 0) return;

        // if anchor was removed externally, restart from place state
        if (state != STATE_PLACE && !isAnchorAt(anchorPos)) reset();

        boolean acted = switch (state) {
            case STATE_PLACE -> doPlace(anchorSlot);
            case STATE_CHARGE -> doInteract(glowstoneSlot, STATE_DETONATE);
            default -> doInteract(findDetonatorSlot(), STATE_PLACE);
        };
        if (acted) cooldown = delay.getInt();
    }

    /** place phase - puts a respawn anchor next to the target entity */
    private boolean doPlace(int anchorSlot) {
        LivingEntity target = TargetUtil.nearest(range.get(), "Both");
        if (target == null) return false;

        BlockPos spot = findPlaceSpot(target);
        if (spot == null) return false;

        if (!placeAt(spot, anchorSlot)) return false;

        anchorPos = spot;
        state = STATE_CHARGE;
        return true;
    }

    /** interact phase - swaps to {@code slot}, right-clicks the anchor, restores hotbar */
    private boolean doInteract(int slot, int nextState) {
        if (slot < 0 || anchorPos == null) return false;

        int previous = InventoryUtil.getSelectedSlot(mc.player.getInventory());
        InventoryUtil.setSelectedSlot(mc.player.getInventory(), slot);
        try {
            Vec3 hit = Vec3.atCenterOf(anchorPos).add(0, 0.5, 0);
            mc.gameMode.useItemOn(mc.player, InteractionHand.MAIN_HAND,
                    new BlockHitResult(hit, Direction.UP, anchorPos, false));
            mc.player.swing(InteractionHand.MAIN_HAND);
        } finally {
            InventoryUtil.setSelectedSlot(mc.player.getInventory(), previous);
        }

        state = nextState;
        if (nextState == STATE_PLACE) anchorPos = null;
        return true;
    }

    private boolean isAnchorAt(BlockPos pos) {
        if (pos == null) return false;
        return mc.level.getBlockState(pos).getBlock() == Blocks.RESPAWN_ANCHOR;
    }

    private BlockPos findPlaceSpot(LivingEntity target) {
        BlockPos center = target.blockPosition();
        Vec3 eyes = mc.player.getEyePosition();
        double rangeSq = range.get() * range.get();
        BlockPos self = mc.player.blockPosition();
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;

        for (int x = -1; x <= 1; x++) {
            for (int y = 0; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    BlockPos pos = center.offset(x, y, z);
                    if (pos.equals(self) || pos.equals(self.above())) continue;
                    BlockState state = mc.level.getBlockState(pos);
                    if (!state.isAir() && !state.canBeReplaced()) continue;
                    if (!hasSupport(pos)) continue;

                    double d = eyes.distanceToSqr(Vec3.atCenterOf(pos));
                    if (d > rangeSq || d >= bestDist) continue;
                    bestDist = d;
                    best = pos;
                }
            }
        }
        return best;
    }

    private boolean hasSupport(BlockPos pos) {
        for (Direction d : Direction.values()) {
            BlockState st = mc.level.getBlockState(pos.relative(d));
            if (!st.isAir() && !st.canBeReplaced()) return true;
        }
        return false;
    }

    /** places a block at {@code target} using the given hotbar {@code slot} */
    private boolean placeAt(BlockPos target, int slot) {
        int previous = InventoryUtil.getSelectedSlot(mc.player.getInventory());
        InventoryUtil.setSelectedSlot(mc.player.getInventory(), slot);
        try {
            for (Direction d : new Direction[]{Direction.DOWN, Direction.NORTH, Direction.SOUTH,
                    Direction.EAST, Direction.WEST, Direction.UP}) {
                BlockPos neighbor = target.relative(d);
                BlockState st = mc.level.getBlockState(neighbor);
                if (st.isAir() || st.canBeReplaced()) continue;
                Direction face = d.getOpposite();
                Vec3i n = face.getUnitVec3i();
                Vec3 hit = Vec3.atCenterOf(neighbor).add(n.getX() * 0.5, n.getY() * 0.5, n.getZ() * 0.5);
                mc.gameMode.useItemOn(mc.player, InteractionHand.MAIN_HAND,
                        new BlockHitResult(hit, face, neighbor, false));
                mc.player.swing(InteractionHand.MAIN_HAND);
                return true;
            }
        } finally {
            InventoryUtil.setSelectedSlot(mc.player.getInventory(), previous);
        }
        return false;
    }

    /** returns first empty hotbar slot, or first non-glowstone slot as empty-hand equivalent */
    private int findDetonatorSlot() {
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
            if (mc.player.getInventory().getItem(i).isEmpty()) return i;
        }
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
            if (mc.player.getInventory().getItem(i).getItem() != Items.GLOWSTONE) return i;
        }
        return -1;
    }

    private int findHotbarSlot(Item item) {
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
            if (mc.player.getInventory().getItem(i).getItem() == item) return i;
        }
        return -1;
    }
}
