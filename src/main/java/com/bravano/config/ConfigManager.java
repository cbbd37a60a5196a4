package com.bravano.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bravano.gui.PanelLayout;
import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.module.ModuleManager;
import com.bravano.setting.Setting;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Persistence for the whole client in a single JSON file in the config directory:
 * each module's enabled state, key bind, settings, and the X/Y position of every
 * category panel.
 */
public final class ConfigManager {

    private static final Logger LOGGER = LoggerFactory.getLogger("bravano");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private ConfigManager() {
    }

    private static Path configPath() {
        return FabricLoader.getInstance().getConfigDir().resolve("bravano.json");
    }

    /** Writes the current module states and panel positions to disk. */
    public static void save(ModuleManager manager) {
        JsonObject root = new JsonObject();

        JsonObject modules = new JsonObject();
        for (Module m : manager.getModules()) {
            JsonObject mo = new JsonObject();
            // Momentary modules are never stored as enabled, so they cannot
            // resume on the next launch.
            mo.addProperty("enabled", m.persistsEnabled() && !m.isMomentary() && m.isEnabled());
            mo.addProperty("key", m.key);
            JsonObject settings = new JsonObject();
            for (Setting s : m.getSettings()) {
                settings.add(s.name, s.save());
            }
            mo.add("settings", settings);
            modules.add(m.name, mo);
        }
        root.add("modules", modules);

        JsonObject panels = new JsonObject();
        for (Category category : Category.values()) {
            JsonObject p = new JsonObject();
            p.addProperty("x", PanelLayout.x(category));
            p.addProperty("y", PanelLayout.y(category));
            panels.add(category.name(), p);
        }
        root.add("panels", panels);

        try {
            // A failed write is only logged, so the file on disk keeps its previous contents and
            // the in-memory state is unaffected.
            Files.writeString(configPath(), GSON.toJson(root));
        } catch (Exception e) {
            LOGGER.warn("[PvE] Could not save config: {}", e.toString());
        }
    }

    /**
     * Reads the config file and applies it. A missing file is ignored, and a
     * read or parse error is only logged.
     */
    public static void load(ModuleManager manager) {
        Path path = configPath();
        if (!Files.exists(path)) {
            return;
        }
        try {
            // Any exception from here on, such as a root that is not an object or a missing field,
            // aborts the rest of the load. Whatever was applied before it stays applied.
            JsonObject root = JsonParser.parseString(Files.readString(path)).getAsJsonObject();

            // Panels are read before modules, so a file with no "modules" section still restores
            // panel positions.
            if (root.has("panels")) {
                JsonObject panels = root.getAsJsonObject("panels");
                for (Category category : Category.values()) {
                    if (panels.has(category.name())) {
                        JsonObject p = panels.getAsJsonObject(category.name());
                        // Both x and y must be present. A missing one throws, and that skips all
                        // module loading as well.
                        PanelLayout.set(category, p.get("x").getAsInt(), p.get("y").getAsInt());
                    }
                }
            }

            if (!root.has("modules")) {
                return;
            }
            JsonObject modules = root.getAsJsonObject("modules");
            // Iterates the live modules, so entries in the file for unknown module names are
            // ignored.
            for (Module m : manager.getModules()) {
                if (!modules.has(m.name)) {
                    continue;
                }
                JsonObject mo = modules.getAsJsonObject(m.name);
                if (mo.has("key")) {
                    m.key = mo.get("key").getAsInt();
                }
                if (mo.has("settings")) {
                    JsonObject settings = mo.getAsJsonObject("settings");
                    for (Setting s : m.getSettings()) {
                        if (settings.has(s.name)) {
                            // Settings absent from the file keep their current value.
                            s.load(settings.get(s.name));
                        }
                    }
                }
                // Loading only ever turns modules on. A module stored as disabled keeps whatever
                // state it already has.
                if (mo.has("enabled") && mo.get("enabled").getAsBoolean()) {
                    // Momentary modules always start off, even if an older
                    // file stored them as enabled.
                    if (!m.isMomentary()) {
                        m.setEnabled(true);
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.warn("[PvE] Could not load config: {}", e.toString());
        }
    }
}
