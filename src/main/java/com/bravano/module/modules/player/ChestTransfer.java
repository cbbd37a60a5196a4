package com.bravano.module.modules.player;

import com.bravano.compat.Compat;
import com.bravano.compat.SlotAction;
import com.bravano.module.Category;
import com.bravano.setting.ModeSetting;
import com.bravano.setting.NumberSetting;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Moves everything from an open container screen into your inventory
 * ("Steal"), or vice-versa ("Store"). Shift-clicks one stack at a time,
 * waiting the configured delay between clicks so the move stays paced.
 *
 * <p>All slot mutation is delegated to {@link Compat}.
 */
public class ChestTransfer extends com.bravano.module.Module {

    private final ModeSetting direction = new ModeSetting("Direction", "Steal", "Steal", "Store");
    private final NumberSetting delay = new NumberSetting("Delay(ticks)", 1, 0, 10, 1);

    private int cooldown = 0;

    public ChestTransfer() {
        super("ChestTransfer", "Empties an open chest into you, or you into it.", Category.PLAYER);
        addSettings(direction, delay);
    }

    @Override
    protected void onEnable() {
        cooldown = 0;
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.gameMode == null) return;

        // Checked before the cooldown, so the cooldown only drains while a container screen is
        // open. The player's own inventory screen holds no container to empty or fill.
        if (!(Compat.screen() instanceof AbstractContainerScreen<?> screen)
                || screen.getMenu() == mc.player.inventoryMenu) return;

        if (cooldown > 0) {
            cooldown--;
            return;
        }

        AbstractContainerMenu menu = screen.getMenu();
        boolean steal = direction.is("Steal");

        for (Slot slot : menu.slots) {
            // Any slot not backed by the player's own inventory counts as a container slot.
            boolean isChestSlot = slot.container != mc.player.getInventory();
            // Steal = move chest -> inventory; Store = move inventory -> chest.
            if (steal != isChestSlot) continue;
            // The first occupied slot in menu order whose stack has somewhere to go is moved; Delay
            // 0 means one stack per tick.
            if (!slot.hasItem() || !roomFor(menu, slot.getItem(), steal)) continue;

            // One shift-click and bail; a later tick picks up the next stack.
            Compat.click(menu.containerId, slot.index, 0, SlotAction.QUICK_MOVE, mc.player);
            cooldown = delay.getInt();
            return;
        }
    }

    /** True when a slot on the receiving side takes the stack: empty, or the same item with room. */
    private boolean roomFor(AbstractContainerMenu menu, ItemStack stack, boolean steal) {
        for (Slot to : menu.slots) {
            if ((to.container != mc.player.getInventory()) == steal || !to.mayPlace(stack)) continue;
            ItemStack there = to.getItem();
            if (there.isEmpty() || ItemStack.isSameItemSameComponents(there, stack)
                    && there.getCount() < there.getMaxStackSize()) return true;
        }
        return false;
    }
}
