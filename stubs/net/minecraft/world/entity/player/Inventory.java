// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory (BravaNo test host): only the members the mod calls.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * The player's items as one container: 0-8 hotbar, 9-35 main, 36-39 armour (feet, legs, chest,
 * head), 40 off-hand. The player's hands and armour are these slots ({@link Player#getItemBySlot});
 * the main hand is the selected hotbar slot.
 */
public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SELECTION_SIZE = 9;
    public static final int SLOT_OFFHAND = 40;

    public final Player player;
    private final ItemStack[] items = new ItemStack[SLOT_OFFHAND + 1];
    private int selected;

    public Inventory(Player player) {
        this.player = player;
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public static boolean isHotbarSlot(int slot) {
        return slot >= 0 && slot < SELECTION_SIZE;
    }

    public int getSelectedSlot() {
        return selected;
    }

    public void setSelectedSlot(int slot) {
        if (!isHotbarSlot(slot)) throw new IllegalArgumentException("Invalid selected slot " + slot);
        selected = slot;
    }

    public ItemStack getSelectedItem() {
        return items[selected];
    }

    @Override
    public int getContainerSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < items.length ? items[slot] : ItemStack.EMPTY;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack.isEmpty() ? ItemStack.EMPTY : stack;
    }

    /** First empty hotbar or main slot, or -1 when full. */
    public int getFreeSlot() {
        for (int i = 0; i < INVENTORY_SIZE; i++) {
            if (items[i].isEmpty()) return i;
        }
        return -1;
    }

    /**
     * Picks up {@code stack}: tops up matching stacks (selected slot first), then fills empty
     * slots. The given stack shrinks by what went in; true when all of it did.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        // Only the selected slot and slots 0-35 are topped up here, unlike the game, which also
        // tops up a matching off-hand stack (slot 40) right after the selected slot.
        topUp(selected, stack);
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) topUp(i, stack);
        while (!stack.isEmpty()) {
            int free = getFreeSlot();
            if (free < 0) return false;
            items[free] = stack.split(stack.getMaxStackSize());
        }
        return true;
    }

    private void topUp(int slot, ItemStack stack) {
        ItemStack there = items[slot];
        if (there.isEmpty() || !there.isStackable() || !ItemStack.isSameItemSameComponents(there, stack)) return;
        int moved = Math.min(stack.getCount(), there.getMaxStackSize() - there.getCount());
        if (moved > 0) {
            there.grow(moved);
            stack.shrink(moved);
        }
    }
}
