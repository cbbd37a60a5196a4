/*
 * Draws one HUD line for each worn armour piece that can take damage, showing its remaining
 * durability as a rounded percentage coloured by band. Lines stack downward from the X and Y
 * settings, each over a translucent backdrop. SLOTS and LABELS are parallel arrays read with the
 * same index.
 */
package com.bravano.module.modules.render;

import com.bravano.compat.Gfx;
import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.NumberSetting;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/**
 * Draws each equipped armour piece's remaining durability percentage on the HUD.
 */
public class ArmorHud extends Module {

    /** Worn slots top-to-bottom plus a display label. */
    private static final EquipmentSlot[] SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET };
    /**
     * Must match SLOTS in length and order, because onHudRender reads both arrays with the same
     * index i.
     */
    private static final String[] LABELS = { "Helmet", "Chestplate", "Leggings", "Boots" };

    private static final int COLOR_GOOD = 0xFF55FF55;
    private static final int COLOR_WARN = 0xFFFFAA00;
    private static final int COLOR_LOW = 0xFFFF5555;
    private static final int BACKDROP = 0x66000000;

    private final NumberSetting x = new NumberSetting("X", 4, 0, 400, 2);
    private final NumberSetting y = new NumberSetting("Y", 40, 0, 400, 2);

    public ArmorHud() {
        super("ArmorHud", "Shows armour durability on the HUD.", Category.RENDER);
        addSettings(x, y);
    }

    @Override
    public void onHudRender(Gfx g) {
        if (mc.player == null || mc.level == null) return;

        int left = x.getInt();
        int top = y.getInt();
        int lineHeight = mc.font.lineHeight + 2;
        // Counts drawn lines, not slots, so a missing or undamageable piece leaves no gap in the
        // stack.
        int row = 0;

        for (int i = 0; i < SLOTS.length; i++) {
            ItemStack piece = mc.player.getItemBySlot(SLOTS[i]);
            // Skips empty slots, items that cannot take damage and items with no maximum damage.
            // The last check also keeps the percentage below from dividing by zero.
            if (piece.isEmpty() || !piece.isDamageableItem() || piece.getMaxDamage() <= 0) continue;

            int remaining = piece.getMaxDamage() - piece.getDamageValue();
            // Uses float arithmetic before rounding. For example, 150 remaining out of 363 gives
            // 41.32, which is shown as 41%.
            int percent = Math.round(100f * remaining / piece.getMaxDamage());
            String line = LABELS[i] + " " + percent + "%";

            int lineY = top + row * lineHeight;
            int width = mc.font.width(line);
            // The backdrop extends 2 pixels beyond the text on the left and right and 1 pixel
            // above and below it.
            g.fill(left - 2, lineY - 1, left + width + 2, lineY + mc.font.lineHeight + 1, BACKDROP);
            g.text(mc.font, line, left, lineY, colorFor(percent), true);
            row++;
        }
    }

    private static int colorFor(int percent) {
        // Since percent is an integer, 61 and up is good, 26 to 60 is a warning and 25 or below is
        // low.
        if (percent > 60) return COLOR_GOOD;
        if (percent > 25) return COLOR_WARN;
        return COLOR_LOW;
    }
}
