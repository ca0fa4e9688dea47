/* Stand-in for the Fabric loader and Fabric API, part of the stubs/fabric host; not the real ones. */
package net.fabricmc.api;

/** A mod's "main" entrypoint, run once when the loader starts the mod. */
@FunctionalInterface
public interface ModInitializer {

    void onInitialize();
}
