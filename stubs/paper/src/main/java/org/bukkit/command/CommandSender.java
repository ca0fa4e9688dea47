/* Stand-in for the Paper server API (org.bukkit), part of the stubs/paper host; not the real server. */
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    boolean hasPermission(String permission);

    String getName();
}
