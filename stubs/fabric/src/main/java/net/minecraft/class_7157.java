/* Stand-in for Minecraft's CommandRegistryAccess (intermediary name), part of the stubs/fabric host; not the game. */
package net.minecraft;

/** CommandRegistryAccess */
public interface class_7157 {
}
