/* Stand-in for Minecraft's AbstractTeam (intermediary name), part of the stubs/fabric host; not the game. */
package net.minecraft;

import java.util.Collection;

/** AbstractTeam */
public abstract class class_270 {

    /** getPlayerList: the names of the score holders in the team. */
    public abstract Collection<String> method_1204();
}
