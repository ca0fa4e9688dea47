/* Stand-in for Minecraft's Identifier (intermediary name), part of the stubs/fabric host; not the game. */
package net.minecraft;

/** Identifier: namespace:path. */
public record class_2960(String namespace, String path) {

    /** of */
    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    /** getNamespace */
    public String method_12836() {
        return namespace;
    }

    /** getPath */
    public String method_12832() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
