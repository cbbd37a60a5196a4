package com.bravano.module.modules.player;

import com.bravano.compat.Compat;
import com.bravano.compat.SlotAction;
import com.bravano.module.Category;
import com.bravano.setting.BooleanSetting;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/**
 * Drops every stack from your inventory onto the ground by throwing each
 * occupied slot of the player inventory menu. All slot mutation goes through
 * {@link Compat}, and the module always switches itself off afterwards.
 */
public class DropAll extends com.bravano.module.Module {

    private final BooleanSetting keepHotbar = new BooleanSetting("KeepHotbar", false);
    /**
     * When OFF, the four armour slots are dropped too — includes the currently
     * worn helmet/chestplate/leggings/boots.
     */
    private final BooleanSetting keepArmor = new BooleanSetting("KeepArmor", true);

    private boolean pending = false;

    public DropAll() {
        super("DropAll", "Drops your entire inventory on the ground.", Category.PLAYER);
        addSettings(keepHotbar, keepArmor);
    }

    /** One-shot action: each enable runs a single drop pass, then it turns itself off. */
    @Override
    public boolean isMomentary() {
        return true;
    }

    @Override
    protected void onEnable() {
        pending = true;
    }

    @Override
    public void onTick() {
        if (!pending) return;
        // Cleared up front so one enable gives exactly one pass, even if the pass throws.
        pending = false;

        try {
            if (mc.player == null || mc.gameMode == null) return;
            // Don't fight an open container screen.
            if (mc.player.containerMenu != mc.player.inventoryMenu) return;

            int containerId = mc.player.inventoryMenu.containerId;
            int dropped = 0;

            // Hotbar (0-8) + main inventory (9-35). The hotbar maps to menu
            // slots 36-44 in the player inventory menu.
            for (int i = 0; i < 36; i++) {
                // With KeepHotbar on, indices 0-8 are skipped entirely.
                if (keepHotbar.get() && i < 9) continue;
                // Empty slots are skipped, so dropped counts only stacks actually thrown.
                if (mc.player.getInventory().getItem(i).isEmpty()) continue;
                // Hotbar index 2 maps to menu slot 38; main slots keep their index.
                int menuSlot = (i < 9) ? (i + 36) : i;
                // SlotAction.THROW with button 1 drops the whole stack.
                Compat.click(containerId, menuSlot, 1, SlotAction.THROW, mc.player);
                dropped++;
            }

            // Armour slots in the player inventory menu are 5..8 (head..feet).
            if (!keepArmor.get()) {
                // Armour slots are thrown without an empty check and are not added to the dropped
                // count.
                for (int armorSlot = 5; armorSlot <= 8; armorSlot++) {
                    Compat.click(containerId, armorSlot, 1, SlotAction.THROW, mc.player);
                }
            }

            // The message counts only hotbar and main-inventory stacks.
            Compat.chat(Component.literal("[PvE] Dropped " + dropped + " stacks.")
                    .withStyle(ChatFormatting.AQUA));
        } finally {
            // Momentary: always turn off.
            setEnabled(false);
        }
    }
}
