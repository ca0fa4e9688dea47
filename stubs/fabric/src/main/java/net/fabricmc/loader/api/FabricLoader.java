/* Stand-in for the Fabric loader and Fabric API, part of the stubs/fabric host; not the real ones. */
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Map;
import java.util.Optional;

/** The loaded mods and the config folder. */
public final class FabricLoader {

    private static FabricLoader instance;

    private final Path configDir;
    private final Map<String, ModContainer> mods;

    /** Host side: the loader of the server being started. */
    public FabricLoader(Path configDir, Map<String, ModContainer> mods) {
        this.configDir = configDir;
        this.mods = Map.copyOf(mods);
        instance = this;
    }

    public static FabricLoader getInstance() {
        return instance;
    }

    public Path getConfigDir() {
        return configDir;
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    public boolean isModLoaded(String id) {
        return mods.containsKey(id);
    }
}
