package com.bravano.module.modules.player;

import com.bravano.BravaNo;
import com.bravano.compat.Compat;
import com.bravano.config.ConfigManager;
import com.bravano.gui.PanelLayout;
import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.Setting;
import com.bravano.util.KeyUtil;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Panic / Reset: turns every module off, restores every setting to its default,
 * clears keybinds, resets the GUI panel layout and vanilla player state — then saves.
 *
 * <p>It is {@link #isMomentary()}: enabling it does one pass, then it disables
 * itself. Binding a key to it gives a one-shot panic button.</p>
 */
public class ResetAll extends Module {

    public ResetAll() {
        super("ResetAll", "PANIC: turn everything off and restore vanilla state.", Category.PLAYER);
    }

    @Override
    public boolean isMomentary() {
        return true;
    }

    private boolean pending = false;

    @Override
    protected void onEnable() {
        // Runs from onTick rather than inside setEnabled, because the reset disables the
        // whole module registry, including this module. After the pass we disable ourselves.
        pending = true;
    }

    @Override
    public void onTick() {
        // At most one pass per enable.
        if (!pending) {
            return;
        }
        // Cleared before run, so a pass that throws is not repeated on the next tick.
        pending = false;
        run();
        // run never disables this module, so it is switched off here after the pass.
        setEnabled(false);
    }

    /**
     * Public entry so other code can run the full reset pass.
     */
    public static void resetEverything() {
        // Looks the instance up by name. If none is registered under "ResetAll", nothing runs.
        Module m = BravaNo.modules().getByName("ResetAll");
        if (m instanceof ResetAll r) {
            r.run();
        }
    }

    private void run() {
        int settingsReset = 0;
        for (Module module : BravaNo.modules().getModules()) {
            try {
                // This module is left enabled by the loop. onTick disables it afterwards, and a
                // call through resetEverything leaves its state as is.
                if (module != this) {
                    module.setEnabled(false); // runs onDisable -> restores vanilla side effects
                }
                for (Setting s : module.getSettings()) {
                    s.reset();
                    // Counted only for the summary message. A module that throws midway keeps the
                    // settings it already reset in the count.
                    settingsReset++;
                }
                // -1 clears the keybind.
                module.key = -1;
                module.expanded = false;
            } catch (Throwable t) {
                // A single misbehaving module must not abort the whole panic pass.
            }
        }

        // Restore the generic vanilla player attributes / abilities.
        if (mc.player != null) {
            // Each row is {attribute holder, base value}, and the casts rely on that layout.
            // Attributes the player lacks are skipped.
            for (Object[] va : VANILLA) {
                @SuppressWarnings("unchecked")
                Holder<Attribute> a = (Holder<Attribute>) va[0];
                AttributeInstance inst = mc.player.getAttribute(a);
                if (inst != null) {
                    inst.setBaseValue((Double) va[1]);
                }
            }
            mc.player.setNoGravity(false);
            mc.player.getAbilities().mayfly = false;
            mc.player.getAbilities().flying = false;
            mc.player.onUpdateAbilities();
            mc.player.setSprinting(false);
        }
        if (mc.options != null) {
            // Release any virtually held keys.
            mc.options.keyUse.setDown(false);
            mc.options.keyAttack.setDown(false);
            mc.options.keyJump.setDown(false);
            KeyUtil.release(mc.options.keyShift);
            KeyUtil.release(mc.options.keySprint);
            mc.options.keyUp.setDown(false);
            // Brightness: restore the default (0.5).
            mc.options.gamma().set(0.5D);
        }
        if (mc.gameMode != null) {
            mc.gameMode.stopDestroyBlock(); // abort any in-progress block break
        }

        // Reset every GUI panel back to its default layout.
        PanelLayout.reset();
        // Saved after every reset so the defaults persist.
        ConfigManager.save(BravaNo.modules());

        // The summary is shown only while in a world.
        if (mc.player != null) {
            Compat.chat(Component.literal("[PvE] Reset: all modules off, " + settingsReset
                    + " settings back to default, keybinds cleared, layout reset.")
                    .withStyle(ChatFormatting.GREEN));
        }
    }

    /** Generic vanilla player attribute base values to restore on panic reset. */
    private static final Object[][] VANILLA = {
            {Attributes.MOVEMENT_SPEED, 0.1D},
            {Attributes.JUMP_STRENGTH, 0.42D},
            {Attributes.STEP_HEIGHT, 0.6D},
            {Attributes.GRAVITY, 0.08D},
            {Attributes.SAFE_FALL_DISTANCE, 3.0D},
            {Attributes.FALL_DAMAGE_MULTIPLIER, 1.0D},
            {Attributes.ATTACK_SPEED, 4.0D},
            {Attributes.ATTACK_DAMAGE, 1.0D},   // player's default
            {Attributes.KNOCKBACK_RESISTANCE, 0.0D},
            {Attributes.BLOCK_BREAK_SPEED, 1.0D},
            {Attributes.BLOCK_INTERACTION_RANGE, 4.5D},
            {Attributes.ENTITY_INTERACTION_RANGE, 3.0D},
            {Attributes.SCALE, 1.0D},
            {Attributes.SNEAKING_SPEED, 0.3D},
    };
}
