package com.bravano;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import com.bravano.compat.Compat;
import com.bravano.compat.Gfx;
import com.bravano.config.ConfigManager;
import com.bravano.config.ProfileManager;
import com.bravano.gui.ClickGuiScreen;
import com.bravano.module.Module;
import com.bravano.module.ModuleManager;
import com.bravano.util.RenderUtil;
import com.bravano.util.Self;

import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BravaNo implements ClientModInitializer {

    public static final String MOD_ID = "bravano";
    // build identifier, logged on startup
    public static final String BUILD_ID = "2026-10-03-mc26.2-v1.2.5";
    private static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Null until onInitializeClient runs; onHudRender returns early while it is still null.
     */
    private static ModuleManager moduleManager;
    private static KeyMapping openGuiKey;

    /** Tracks last key state per module to detect press edges. */
    private final Map<Module, Boolean> keyWasDown = new IdentityHashMap<>();

    /** Modules already logged once after a crash — don't spam the log. */
    private final Set<String> alreadyReported = new HashSet<>();

    public static ModuleManager modules() {
        return moduleManager;
    }

    @Override
    public void onInitializeClient() {
        // Must exist before ConfigManager.load, which receives it, and before the tick and HUD
        // hooks that read it.
        moduleManager = new ModuleManager();

        // right shift opens the GUI by default
        openGuiKey = Compat.registerKey(new KeyMapping("key.bravano.open_gui",
                InputConstants.Type.KEYSYM,
                InputConstants.KEY_RSHIFT,
                KeyMapping.Category.register(Identifier.fromNamespaceAndPath(MOD_ID, "main"))));

        ConfigManager.load(moduleManager);
        ProfileManager.load();
        LOGGER.info("[PvE] loaded {} modules (build {})", moduleManager.getModules().size(), BUILD_ID);

        // a module throwing during its tick is caught, disabled, and reported
        ClientTickEvents.END_CLIENT_TICK.register(this::onEndClientTick);

        // HUD element that lists enabled modules.
        Compat.registerHud(Identifier.fromNamespaceAndPath(MOD_ID, "enabled_list"), this::onHudRender);

        // save the config on shutdown
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> ConfigManager.save(moduleManager));

        // world-space rendering is submitted from here.
        Compat.onFrame(this::onFrame);
    }

    private void onEndClientTick(Minecraft client) {
        // Drains every queued press; several presses in one tick each open a fresh ClickGuiScreen,
        // and the last one stays.
        while (openGuiKey.consumeClick()) {
            Compat.setScreen(new ClickGuiScreen());
        }

        // Runs before the player and level check, so bound keys toggle modules on the title screen
        // too.
        handleModuleKeybinds(client);

        // most modules reach into client.player and level; on the title screen both are
        // null and every one of them would throw. skip work in that state and drop anything
        // a module queued for this tick.
        if (client.player == null || client.level == null) {
            RenderUtil.clear();
            return;
        }

        // refresh the cached local-player UUID.
        Self.update(client.player.getUUID());

        // anything a module submits in onTick is latched for the next world frame.
        try (Gizmos.TemporaryCollection gizmos = RenderUtil.scope()) {
            // Each module is caught on its own, so one that throws does not stop the rest of the
            // pass.
            for (Module module : moduleManager.getEnabled()) {
                try {
                    // A module switched off earlier in this pass (ResetAll) gets no tick after its onDisable.
                    if (module.isEnabled()) module.onTick();
                } catch (Throwable t) {
                    reportFailure(module, t);
                }
            }
        }
        // Runs only after the collection above has closed, so everything submitted this tick is
        // latched.
        RenderUtil.endTick();
    }

    /** Per-frame hook registered through {@link Compat#onFrame}. */
    private void onFrame() {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || client.level == null) return;
        float partialTick = client.getDeltaTracker().getGameTimeDeltaPartialTick(true);
        try (Gizmos.TemporaryCollection gizmos = RenderUtil.frameScope(partialTick)) {
            for (Module module : moduleManager.getEnabled()) {
                try {
                    module.onRender(partialTick);
                } catch (Throwable t) {
                    reportFailure(module, t);
                }
            }
        }
        RenderUtil.endFrame();
    }

    /**
     * A module threw. Disable it so the exception doesn't recur every tick, say what broke,
     * and keep the mod running.
     */
    private void reportFailure(Module module, Throwable t) {
        module.setEnabled(false);
        // Logs once per module name; a module that is re-enabled and fails again is still disabled
        // and announced in chat, but not logged again.
        if (alreadyReported.add(module.name)) {
            LOGGER.error("[PvE] module '{}' threw and was disabled", module.name, t);
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            // Detail is the simple class name, plus ": message" when the throwable has one, for
            // example "NullPointerException" on its own.
            String detail = t.getClass().getSimpleName()
                    + (t.getMessage() == null ? "" : ": " + t.getMessage());
            Compat.chat(Component.literal(
                    "[PvE] " + module.name + " crashed and was disabled — " + detail).withStyle(ChatFormatting.RED));
        }
    }

    private void handleModuleKeybinds(Minecraft client) {
        Window window = client.getWindow();
        if (window == null) return;
        boolean inScreen = Compat.screen() != null;
        for (Module module : moduleManager.getModules()) {
            // -1 means the module has no key bound.
            if (module.key == -1) continue;
            // Keys count as up while any screen is open, so typing in a screen never toggles; a
            // key still held when the screen closes counts as a fresh press.
            boolean down = !inScreen && InputConstants.isKeyDown(window, module.key);
            // Keyed by module identity; a module seen for the first time counts as previously up.
            boolean was = keyWasDown.getOrDefault(module, false);
            if (down && !was) {
                module.toggle();
                // Saves the whole config on every keybind toggle, not only at shutdown.
                ConfigManager.save(moduleManager);
            }
            // Stored every tick, including the forced "up" state while a screen is open.
            keyWasDown.put(module, down);
        }
    }

    private void onHudRender(Gfx graphics) {
        // guard against running before init, without a player, with the HUD hidden,
        // or with nothing enabled.
        if (moduleManager == null) return;
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) return;
        if (Compat.hudHidden()) return;
        List<Module> enabled = moduleManager.getEnabled();
        if (enabled.isEmpty()) return;

        int screenWidth = client.getWindow().getGuiScaledWidth();
        int y = 2;
        // With a 9px font, rows are 10px tall and each advances 12px (y = 2, 14, 26); the 11px
        // background leaves a 1px gap between rows.
        int lineHeight = client.font.lineHeight + 1;
        for (Module module : enabled) {
            int width = client.font.width(module.name);
            // Right-aligned with a 3px margin; the fill starts 2px further left and runs to the
            // screen edge.
            int x = screenWidth - width - 3;
            // ARGB colour; the 0x66 alpha keeps the background translucent.
            graphics.fill(x - 2, y, screenWidth, y + lineHeight + 1, 0x66000000);
            graphics.text(client.font, module.name, x, y + 1, 0xFF9A7BFF, true);
            y += lineHeight + 2;
        }

        // per-module HUD slot: wrapped like every other render entrypoint so a module
        // throwing inside its hook can't take down the base HUD.
        for (Module module : enabled) {
            try {
                module.onHudRender(graphics);
            } catch (Throwable t) {
                reportFailure(module, t);
            }
        }
    }
}
