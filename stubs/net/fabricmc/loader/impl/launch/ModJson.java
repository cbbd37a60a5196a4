// Stand-in for Fabric Loader's mod metadata reader (BravaNo test host): reads the one fabric.mod.json on the class path.
package net.fabricmc.loader.impl.launch;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class ModJson {

    private ModJson() {
    }

    static JsonObject read() {
        // Only the first fabric.mod.json found is read, while Fabric Loader reads every mod's.
        try (InputStream in = ClassLoader.getSystemResourceAsStream("fabric.mod.json")) {
            if (in == null) throw new IllegalStateException("fabric.mod.json is not on the class path");
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read fabric.mod.json", e);
        }
    }

    /** The mixin config names; an entry is a name or an object with "config". */
    static List<String> mixinConfigs(JsonObject mod) {
        // An object entry's "environment" key is ignored, so configs limited to the server are
        // applied too.
        return names(mod.getAsJsonArray("mixins"), "config");
    }

    /** The class names of one entrypoint list ("client", "main"); an entry is a name or an object with "value". */
    static List<String> entrypoints(JsonObject mod, String kind) {
        JsonObject all = mod.getAsJsonObject("entrypoints");
        return names(all == null ? null : all.getAsJsonArray(kind), "value");
    }

    private static List<String> names(JsonArray array, String key) {
        List<String> names = new ArrayList<>();
        if (array == null) return names;
        for (JsonElement e : array) {
            names.add(e.isJsonObject() ? e.getAsJsonObject().get(key).getAsString() : e.getAsString());
        }
        return names;
    }
}
