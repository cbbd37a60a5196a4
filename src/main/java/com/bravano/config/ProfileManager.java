package com.bravano.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bravano.module.Module;
import com.bravano.module.ModuleManager;
import com.bravano.setting.NumberSetting;
import com.bravano.setting.Setting;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Named preset profiles: a set of modules to enable plus per-module settings
 * snapshots. Applying a profile switches every non-momentary module on or off
 * to match it and loads its stored settings.
 *
 * Profile settings are edited against the stored snapshot: the live setting is
 * temporarily loaded with the profile's value, edited, written back into the
 * snapshot, and then restored to its live value.
 */
public final class ProfileManager {

    private static final Logger LOGGER = LoggerFactory.getLogger("bravano");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** Longest accepted profile name. */
    public static final int MAX_NAME = 24;

    /** A saved preset. */
    public static final class Profile {
        public String name;
        /** Names of the modules this profile turns on. */
        public final Set<String> modules = new LinkedHashSet<>();
        /** Per-module settings snapshots, keyed by module name. */
        final Map<String, JsonObject> settings = new LinkedHashMap<>();

        Profile(String name) {
            this.name = name;
        }
    }

    private static final List<Profile> PROFILES = new ArrayList<>();
    /** Name of the last applied profile — null until one is activated. */
    private static String active;

    private ProfileManager() {
    }

    public static List<Profile> all() {
        // This is the backing list itself; changes made through it bypass save().
        return PROFILES;
    }

    /** Name of the active profile, or null if none is active. */
    public static String active() {
        return active;
    }

    /**
     * Creates a profile with the first free "Profile N" name from the current
     * client state: every enabled, non-momentary module with its settings.
     */
    public static Profile create(ModuleManager manager) {
        // Starts at count + 1 and walks upward past taken names. With "Profile 1" and "Profile 3"
        // present, it tries 3, then settles on "Profile 4".
        int n = PROFILES.size() + 1;
        String name = "Profile " + n;
        while (find(name) != null) {
            n++;
            name = "Profile " + n;
        }
        Profile p = new Profile(name);
        capture(p, manager);
        PROFILES.add(p);
        save();
        return p;
    }

    public static Profile find(String name) {
        for (Profile p : PROFILES) {
            // Matching ignores case, so "profile 2" and "Profile 2" count as the same name for
            // creation and renaming.
            if (p.name.equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }

    public static void delete(Profile p) {
        PROFILES.remove(p);
        // The active name is compared case-sensitively here, unlike find().
        if (p.name.equals(active)) {
            active = null;
        }
        save();
    }

    /**
     * Renames a profile. Trimmed, capped to {@link #MAX_NAME} characters, and
     * rejected if empty or if another profile already owns the name.
     */
    public static boolean rename(Profile p, String name) {
        String clean = name.trim();
        if (clean.isEmpty()) {
            return false;
        }
        if (clean.length() > MAX_NAME) {
            clean = clean.substring(0, MAX_NAME);
        }
        Profile other = find(clean);
        // Matching the profile's own name is allowed, so a profile can be renamed to a different
        // casing of itself.
        if (other != null && other != p) {
            return false;
        }
        // Active is updated before the name changes, while the old name can still be compared.
        if (p.name.equals(active)) {
            active = clean;
        }
        p.name = clean;
        save();
        return true;
    }

    /**
     * Includes or excludes a module in the profile. When a module is added and
     * the profile has no settings snapshot for it yet, one is taken from the
     * current client state.
     */
    public static void toggle(Profile p, Module m) {
        // Removal doubles as the membership test. Removing a module keeps its settings snapshot,
        // so adding it back reuses the old values.
        if (!p.modules.remove(m.name)) {
            p.modules.add(m.name);
            if (!p.settings.containsKey(m.name)) {
                p.settings.put(m.name, snapshot(m));
            }
        }
        save();
    }

    /** Replaces the profile's contents with the currently enabled modules and their settings. */
    public static void capture(Profile p, ModuleManager manager) {
        // Snapshots of modules that are no longer enabled are discarded as well.
        p.modules.clear();
        p.settings.clear();
        for (Module m : manager.getModules()) {
            if (m.isEnabled() && !m.isMomentary()) {
                p.modules.add(m.name);
                p.settings.put(m.name, snapshot(m));
            }
        }
        save();
    }

    /**
     * Applies the profile and makes it the active one. Settings are loaded for
     * every module with a snapshot; every non-momentary module is then enabled
     * exactly when the profile contains it. Momentary modules are never
     * switched by a profile.
     */
    public static void apply(Profile p, ModuleManager manager) {
        for (Module m : manager.getModules()) {
            JsonObject saved = p.settings.get(m.name);
            // Settings are loaded for every module with a snapshot, even one the profile does not
            // turn on.
            if (saved != null) {
                for (Setting s : m.getSettings()) {
                    if (saved.has(s.name)) {
                        s.load(saved.get(s.name));
                    }
                }
            }
            if (m.isMomentary()) {
                continue;
            }
            m.setEnabled(p.modules.contains(m.name));
        }
        // Both files are written, so the new module states and the active profile survive a
        // restart together.
        active = p.name;
        save();
        ConfigManager.save(manager);
    }

    /** True if the module has any settings. */
    public static boolean hasSettings(Module m) {
        return !m.getSettings().isEmpty();
    }

    /**
     * Edits one setting of one module inside the profile's snapshot; the live
     * setting is restored to its previous value afterwards.
     */
    public static void edit(Profile p, Module m, Setting s, Runnable edit) {
        // The setting object is shared with the live module. The profile's value is swapped in
        // only for the edit, then read back, and the live value is put back.
        JsonElement live = s.save();
        s.load(value(p, m, s));
        edit.run();
        // With no snapshot yet, one is taken from the live settings; at this point s already holds
        // the edited value.
        p.settings.computeIfAbsent(m.name, k -> snapshot(m)).add(s.name, s.save());
        s.load(live);
        save();
    }

    /** Renders a setting as the profile's snapshot holds it. */
    public static String display(Profile p, Module m, Setting s) {
        JsonElement live = s.save();
        s.load(value(p, m, s));
        String text = s.displayValue();
        s.load(live);
        return text;
    }

    /**
     * Position of a number setting on its slider inside the profile's snapshot,
     * with the live value restored afterwards.
     */
    public static double fraction(Profile p, Module m, NumberSetting s) {
        JsonElement live = s.save();
        s.load(value(p, m, s));
        double f = s.getFraction();
        s.load(live);
        return f;
    }

    /** Records the module's current settings into the profile, in place. */
    public static void useCurrent(Profile p, Module m) {
        p.settings.put(m.name, snapshot(m));
        save();
    }

    /** The profile's stored value for the setting, or its live one when unset. */
    private static JsonElement value(Profile p, Module m, Setting s) {
        JsonObject saved = p.settings.get(m.name);
        // Falling back to the live value makes the temporary load a no-op when the profile stores
        // nothing for this setting.
        return saved != null && saved.has(s.name) ? saved.get(s.name) : s.save();
    }

    /** A module's full settings, as serialized elements keyed by setting name. */
    private static JsonObject snapshot(Module m) {
        JsonObject o = new JsonObject();
        for (Setting s : m.getSettings()) {
            o.add(s.name, s.save());
        }
        return o;
    }

    private static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve("bravano-profiles.json");
    }

    public static void save() {
        JsonObject root = new JsonObject();
        // A null active profile is simply omitted, and load() then leaves it null.
        if (active != null) {
            root.addProperty("active", active);
        }
        JsonArray list = new JsonArray();
        for (Profile p : PROFILES) {
            JsonObject o = new JsonObject();
            o.addProperty("name", p.name);
            JsonArray mods = new JsonArray();
            for (String m : p.modules) {
                mods.add(m);
            }
            o.add("modules", mods);
            JsonObject settings = new JsonObject();
            for (Map.Entry<String, JsonObject> e : p.settings.entrySet()) {
                settings.add(e.getKey(), e.getValue());
            }
            o.add("settings", settings);
            list.add(o);
        }
        root.add("profiles", list);
        try {
            Files.writeString(path(), GSON.toJson(root));
        } catch (Exception e) {
            LOGGER.warn("[PvE] Could not save profiles: {}", e.toString());
        }
    }

    public static void load() {
        // Existing profiles are dropped first, so a missing file leaves none.
        PROFILES.clear();
        active = null;
        Path path = path();
        if (!Files.exists(path)) {
            return;
        }
        try {
            JsonObject root = JsonParser.parseString(Files.readString(path)).getAsJsonObject();
            if (root.has("active")) {
                // The stored active name is not checked against the loaded profiles.
                active = root.get("active").getAsString();
            }
            if (!root.has("profiles")) {
                return;
            }
            for (JsonElement e : root.getAsJsonArray("profiles")) {
                JsonObject o = e.getAsJsonObject();
                // Entries without a name are skipped rather than failing the whole file.
                if (!o.has("name")) {
                    continue;
                }
                Profile p = new Profile(o.get("name").getAsString());
                if (o.has("modules")) {
                    for (JsonElement m : o.getAsJsonArray("modules")) {
                        p.modules.add(m.getAsString());
                    }
                }
                if (o.has("settings")) {
                    for (Map.Entry<String, JsonElement> s : o.getAsJsonObject("settings").entrySet()) {
                        // Non-object snapshots are ignored. The apply and edit methods only read
                        // JsonObject values.
                        if (s.getValue().isJsonObject()) {
                            p.settings.put(s.getKey(), s.getValue().getAsJsonObject());
                        }
                    }
                }
                PROFILES.add(p);
            }
        } catch (Exception e) {
            // Profiles parsed before the failure remain loaded.
            LOGGER.warn("[PvE] Could not load profiles: {}", e.toString());
        }
    }
}
