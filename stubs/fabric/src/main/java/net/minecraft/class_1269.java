/* Stand-in for Minecraft's ActionResult (intermediary name), part of the stubs/fabric host; not the game. */
package net.minecraft;

/** ActionResult (an enum up to 1.21.1). */
public enum class_1269 {
    /** PASS */
    field_5811,
    /** FAIL */
    field_5814
}
