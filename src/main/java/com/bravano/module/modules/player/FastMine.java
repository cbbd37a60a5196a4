package com.bravano.module.modules.player;

import com.bravano.compat.Compat;
import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.ReachUtil;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Breaks blocks faster by raising the block-break-speed and mining-efficiency attributes.
 *
 * <p>SafeMode (default on) touches the attributes ONLY in creative. In survival the
 * client-side break speed desyncs from the server and leaves ghost blocks, so with
 * SafeMode on the attributes are held at vanilla there and a one-time warning is shown.
 * With SafeMode off the configured values are applied everywhere.</p>
 */
public class FastMine extends Module {

    /** Vanilla base block-break speed. */
    private static final double VANILLA_BREAK_SPEED = 1.0;
    /** Vanilla base mining efficiency. */
    private static final double VANILLA_EFFICIENCY = 0.0;

    /**
     * Read every tick, so toggling it takes effect on the next tick. Switching back to survival
     * with SafeMode on also undoes values set in creative.
     */
    private final BooleanSetting safeMode = new BooleanSetting("SafeMode", true);
    /**
     * Range 1 to 20 in steps of 1. The lowest value, 1, equals the vanilla base.
     */
    private final NumberSetting speed = new NumberSetting("BreakSpeed", 5, 1, 20, 1);
    /**
     * Range 0 to 20. The lowest value, 0, equals the vanilla base.
     */
    private final NumberSetting efficiency = new NumberSetting("MiningEfficiency", 3, 0, 20, 1);

    public FastMine() {
        super("FastMine", "Faster breaking (creative-safe; survival ghosts without SafeMode).",
                Category.PLAYER);
        addSettings(safeMode, speed, efficiency);
    }

    @Override
    protected void onEnable() {
        // Re-arms the survival warning so it can show once per enable.
        warned = false;
    }

    @Override
    protected void onDisable() {
        // Puts both bases back to vanilla so the raised values do not outlive the module.
        apply(VANILLA_BREAK_SPEED, VANILLA_EFFICIENCY);
    }

    @Override
    public void onTick() {
        if (mc.player == null) {
            return;
        }

        if (!ReachUtil.isCreative() && safeMode.get()) {
            apply(VANILLA_BREAK_SPEED, VANILLA_EFFICIENCY);
            warnOnce();
            return;
        }

        apply(speed.get(), efficiency.get());
    }

    private boolean warned = false;

    private void warnOnce() {
        if (warned || mc.player == null) {
            return;
        }
        warned = true;
        Compat.chat(Component.literal("[PvE] FastMine is idle in survival (SafeMode on) — client-side break speed desyncs from the server and causes ghost blocks. Use AutoTool + NoMiningCooldown instead.")
                .withStyle(ChatFormatting.YELLOW));
    }

    private void apply(double breakSpeed, double miningEfficiency) {
        if (mc.player == null) {
            return;
        }
        AttributeInstance blockBreak = mc.player.getAttribute(Attributes.BLOCK_BREAK_SPEED);
        // Writes only when the base differs, so the per-tick call changes nothing once values
        // match. A missing attribute instance is skipped.
        if (blockBreak != null && blockBreak.getBaseValue() != breakSpeed) {
            blockBreak.setBaseValue(breakSpeed);
        }
        AttributeInstance mining = mc.player.getAttribute(Attributes.MINING_EFFICIENCY);
        if (mining != null && mining.getBaseValue() != miningEfficiency) {
            mining.setBaseValue(miningEfficiency);
        }
    }
}
