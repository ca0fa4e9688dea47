/* Stand-in for Minecraft's ServerScoreboard (intermediary name), part of the stubs/fabric host; not the game. */
package net.minecraft;

/** ServerScoreboard */
public class class_2995 extends class_269 {
}
