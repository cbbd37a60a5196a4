package com.bravano.module.modules.player;

import com.bravano.compat.Compat;
import com.bravano.compat.Gfx;
import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.ModeSetting;
import com.bravano.util.InventoryUtil;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.lwjgl.glfw.GLFW;

/**
 * Extra middle-click actions: throw an Ender Pearl, XP Bottle, or use a
 * Firework Rocket with a single middle mouse press.
 *
 * <p>The middle button is polled through GLFW both on tick and on HUD render;
 * a press is queued and handled on the next tick. The item must be in the
 * hotbar: that slot is selected, used, and the previous slot restored.</p>
 */
public class MiddleClickExtra extends Module {

    private final ModeSetting item = new ModeSetting("Item", "Pearl", "Pearl", "XP", "Rocket");

    private boolean wasDown = false;
    private boolean pending = false;

    public MiddleClickExtra() {
        super("MiddleClickExtra",
                "Middle-click to throw a pearl / XP bottle or use a rocket.",
                Category.PLAYER);
        addSettings(item);
    }

    @Override
    protected void onEnable() {
        // Seeds with the current state so a button already held at enable is not read as a fresh
        // press.
        wasDown = isMiddleDown();
        pending = false;
    }

    @Override
    protected void onDisable() {
        wasDown = false;
        pending = false;
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.gameMode == null) {
            return;
        }
        // Polls before the screen check so wasDown keeps tracking the button while a screen is
        // open.
        poll();
        if (Compat.screen() != null) {
            // Drops a press queued before a screen opened.
            pending = false;
            return;
        }
        if (!pending) {
            return;
        }
        // Consumed before the lookup, so a press with no matching hotbar item is discarded, not
        // retried.
        pending = false;

        int slot = findHotbarSlot(selectedItem());
        if (slot < 0) {
            return;
        }
        useFromSlot(slot);
    }

    @Override
    public void onHudRender(Gfx g) {
        // Frames can come more often than ticks, so polling here catches clicks shorter than a
        // tick. They wait in pending for the next tick.
        poll();
    }

    private void poll() {
        boolean down = isMiddleDown();
        // Rising edge only: holding the button queues one use, not one per poll.
        if (down && !wasDown && Compat.screen() == null) {
            pending = true;
        }
        wasDown = down;
    }

    private boolean isMiddleDown() {
        long handle = mc.getWindow().handle();
        return GLFW.glfwGetMouseButton(handle, GLFW.GLFW_MOUSE_BUTTON_MIDDLE) == GLFW.GLFW_PRESS;
    }

    private net.minecraft.world.item.Item selectedItem() {
        if (item.is("XP")) {
            return Items.EXPERIENCE_BOTTLE;
        }
        if (item.is("Rocket")) {
            return Items.FIREWORK_ROCKET;
        }
        return Items.ENDER_PEARL;
    }

    /** Returns the first hotbar slot holding {@code wanted}, or -1 if none. */
    private int findHotbarSlot(net.minecraft.world.item.Item wanted) {
        Inventory inv = mc.player.getInventory();
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
            ItemStack stack = inv.getItem(i);
            if (!stack.isEmpty() && stack.getItem() == wanted) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Selects {@code slot}, uses the held item, and restores the original
     * selected slot no matter what.
     */
    private void useFromSlot(int slot) {
        Inventory inv = mc.player.getInventory();
        int prev = InventoryUtil.getSelectedSlot(inv);
        try {
            InventoryUtil.setSelectedSlot(inv, slot);
            // Swings the arm only when the use was accepted.
            if (mc.gameMode.useItem(mc.player, InteractionHand.MAIN_HAND).consumesAction()) {
                mc.player.swing(InteractionHand.MAIN_HAND);
            }
        } finally {
            // In finally so an exception during use never leaves the hotbar on the item's slot.
            InventoryUtil.setSelectedSlot(inv, prev);
        }
    }
}
