// Stand-in for Fabric Loader's net.fabricmc.loader.api.FabricLoader (BravaNo test host): only the members the mod calls.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class FabricLoader {

    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** The run directory: the system property bravano.runDir, else "run"; created if missing. */
    public Path getGameDir() {
        // Fabric's loader takes the game directory from the launch arguments, not from a system
        // property.
        return created(Path.of(System.getProperty("bravano.runDir", "run")));
    }

    /** &lt;run dir&gt;/config, created if missing. */
    public Path getConfigDir() {
        return created(getGameDir().resolve("config"));
    }

    private static Path created(Path dir) {
        try {
            return Files.createDirectories(dir.toAbsolutePath().normalize());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
