/* Stand-in for the Fabric loader and Fabric API, part of the stubs/fabric host; not the real ones. */
package net.fabricmc.loader.api;

@FunctionalInterface
public interface Version {

    String getFriendlyString();
}
