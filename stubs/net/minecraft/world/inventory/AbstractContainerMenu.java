// Stand-in for Minecraft's net.minecraft.world.inventory.AbstractContainerMenu (BravaNo test host): only the members the mod calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * An open inventory screen's slots and the stack on the cursor. {@link #clicked} applies a click
 * the way the game does, so stacks really move between slots.
 */
public abstract class AbstractContainerMenu {
    /** Slot id of a click outside the window (drops the cursor stack). */
    public static final int SLOT_CLICKED_OUTSIDE = -999;

    public final int containerId;
    public final List<Slot> slots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(int containerId) {
        this.containerId = containerId;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        carried = stack.isEmpty() ? ItemStack.EMPTY : stack;
    }

    /** Moves the stack in slot {@code index} to the other part of the menu; returns a copy of what was there if any moved. */
    public abstract ItemStack quickMoveStack(Player player, int index);

    /** Applies a click on {@code slotId}. */
    public void clicked(int slotId, int button, ContainerInput input, Player player) {
        switch (input) {
            case PICKUP -> pickup(slotId, button, player);
            case QUICK_MOVE -> {
                if (slotId < 0 || slotId >= slots.size() || !slots.get(slotId).mayPickup(player)) return;
                Slot slot = slots.get(slotId);
                ItemStack moved = quickMoveStack(player, slotId);
                while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) {
                    moved = quickMoveStack(player, slotId);
                }
            }
            case SWAP -> swap(slotId, button, player);
            case THROW -> {
                if (!carried.isEmpty() || slotId < 0 || slotId >= slots.size()) return;
                Slot slot = slots.get(slotId);
                if (!slot.hasItem() || !slot.mayPickup(player)) return;
                player.drop(slot.remove(button == 0 ? 1 : slot.getItem().getCount()), true);
            }
        }
    }

    private void pickup(int slotId, int button, Player player) {
        if (slotId == SLOT_CLICKED_OUTSIDE) {
            if (!carried.isEmpty()) {
                player.drop(button == 0 ? carried : carried.split(1), true);
                if (button == 0 || carried.isEmpty()) carried = ItemStack.EMPTY;
            }
            return;
        }
        if (slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        ItemStack inSlot = slot.getItem();
        if (carried.isEmpty()) {
            if (!inSlot.isEmpty() && slot.mayPickup(player)) {
                setCarried(slot.remove(button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2));
            }
        } else if (slot.mayPlace(carried)) {
            if (inSlot.isEmpty()) {
                int put = Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(carried));
                slot.set(carried.split(put));
            } else if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                int put = Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(inSlot) - inSlot.getCount());
                if (put > 0) {
                    inSlot.grow(put);
                    carried.shrink(put);
                }
            } else if (carried.getCount() <= slot.getMaxStackSize(carried) && slot.mayPickup(player)) {
                ItemStack held = carried;
                carried = inSlot;
                slot.set(held);
            }
        }
        setCarried(carried);
    }

    /** Swaps the slot's stack with hotbar slot {@code button} (0-8) or the off-hand (40). */
    private void swap(int slotId, int button, Player player) {
        if (slotId < 0 || slotId >= slots.size()) return;
        if (!(button >= 0 && button < 9) && button != 40) return;
        Slot slot = slots.get(slotId);
        ItemStack fromInventory = player.getInventory().getItem(button);
        ItemStack inSlot = slot.getItem();
        if (fromInventory.isEmpty() && inSlot.isEmpty()) return;
        if (!inSlot.isEmpty() && !slot.mayPickup(player)) return;
        if (!fromInventory.isEmpty() && (!slot.mayPlace(fromInventory)
                || fromInventory.getCount() > slot.getMaxStackSize(fromInventory))) return;
        player.getInventory().setItem(button, inSlot);
        slot.set(fromInventory);
    }

    /**
     * Moves {@code stack} into slots {@code start} (inclusive) to {@code end} (exclusive): first
     * onto matching stacks, then into empty slots. The stack shrinks by what moved; true if any did.
     */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                ItemStack there = slot.getItem();
                if (there.isEmpty() || !ItemStack.isSameItemSameComponents(there, stack)) continue;
                int put = Math.min(stack.getCount(), slot.getMaxStackSize(there) - there.getCount());
                if (put > 0) {
                    there.grow(put);
                    stack.shrink(put);
                    moved = true;
                }
            }
        }
        for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
            Slot slot = slots.get(reverse ? end - 1 - n : start + n);
            if (slot.hasItem() || !slot.mayPlace(stack)) continue;
            slot.set(stack.split(slot.getMaxStackSize(stack)));
            moved = true;
        }
        return moved;
    }

    /** The menu closes: the cursor stack goes back to the inventory, or is dropped. */
    public void removed(Player player) {
        if (carried.isEmpty()) return;
        if (!player.getInventory().add(carried)) player.drop(carried, false);
        carried = ItemStack.EMPTY;
    }
}
