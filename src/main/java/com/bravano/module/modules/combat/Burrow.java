package com.bravano.module.modules.combat;

import com.bravano.compat.Compat;
import com.bravano.module.Category;
import com.bravano.setting.ModeSetting;
import com.bravano.util.InventoryUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Places a block at your own feet while hopping up. A
 * {@link #isMomentary() momentary} module: it sets an upward jump velocity and,
 * once the hop has lifted your feet clear of the spot, swaps the block into your
 * hand, places against an adjacent solid face, swaps your slot back, and toggles
 * itself off.
 */
public class Burrow extends com.bravano.module.Module {

    private final ModeSetting block = new ModeSetting("Block", "Obsidian", "Obsidian", "EnderChest");

    private boolean pending;
    /** The block hopped out of; your own box keeps a block out of it until your feet clear it. */
    private BlockPos spot;

    public Burrow() {
        super("Burrow", "Hops up and places a block in your own position.", Category.COMBAT);
        addSettings(block);
    }

    @Override
    public boolean isMomentary() {
        return true;
    }

    @Override
    protected void onEnable() {
        pending = true;
        spot = null;
    }

    @Override
    public void onTick() {
        if (!pending) {
            return;
        }
        // Still rising inside the spot after the hop: the placement waits (a hop cut short by a
        // ceiling lands and places then).
        if (spot != null && mc.player != null && mc.player.getY() < spot.getY() + 1
                && !mc.player.onGround()) {
            return;
        }
        pending = false;
        try {
            run();
        } finally {
            if (!pending) setEnabled(false);
        }
    }

    private void run() {
        if (mc.player == null || mc.level == null || mc.gameMode == null) {
            return;
        }
        Item wanted = block.is("EnderChest") ? Items.ENDER_CHEST : Items.OBSIDIAN;
        Inventory inv = mc.player.getInventory();
        int slot = findHotbarSlot(inv, wanted);
        if (slot < 0) {
            Compat.chat(Component.literal("[PvE] Burrow: no " + block.get() + " in your hotbar."));
            return;
        }

        if (spot == null) {
            Vec3 velocity = mc.player.getDeltaMovement();
            mc.player.setDeltaMovement(velocity.x, BURROW_VY, velocity.z);
            spot = mc.player.blockPosition();
            pending = true;   // the block goes in on a later tick, once the hop has lifted you
            return;
        }

        int previous = InventoryUtil.getSelectedSlot(inv);
        InventoryUtil.setSelectedSlot(inv, slot);
        boolean placed = place(spot);
        InventoryUtil.setSelectedSlot(inv, previous);

        if (!placed) {
            Compat.chat(Component.literal("[PvE] Burrow: no solid face to place against."));
        }
    }

    private int findHotbarSlot(Inventory inv, Item item) {
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
            if (inv.getItem(i).getItem() == item) {
                return i;
            }
        }
        return -1;
    }

    /** Places one block at {@code target}, clicking an adjacent solid face. */
    private boolean place(BlockPos target) {
        if (mc.player == null || mc.level == null || mc.gameMode == null) {
            return false;
        }
        for (Direction d : Direction.values()) {
            BlockPos neighbor = target.relative(d);
            BlockState state = mc.level.getBlockState(neighbor);
            if (state.isAir() || state.canBeReplaced()) {
                continue;
            }
            Direction face = d.getOpposite();
            Vec3i n = face.getUnitVec3i();
            Vec3 hit = Vec3.atCenterOf(neighbor)
                    .add(n.getX() * 0.5, n.getY() * 0.5, n.getZ() * 0.5);
            mc.gameMode.useItemOn(mc.player, InteractionHand.MAIN_HAND,
                    new BlockHitResult(hit, face, neighbor, false));
            mc.player.swing(InteractionHand.MAIN_HAND);
            return true;
        }
        return false;
    }

    /** Vanilla jump launch speed. */
    private static final double BURROW_VY = 0.42;
}
