/* Stand-in for the Paper server API (org.bukkit), part of the stubs/paper host; not the real server. */
package org.bukkit.configuration;

/** Settings of a configuration tree, shared by all of its sections. */
public class ConfigurationOptions {

    private char pathSeparator = '.';

    public char pathSeparator() {
        return pathSeparator;
    }

    /** The character that splits a path into keys; '.' unless set. */
    public ConfigurationOptions pathSeparator(char value) {
        pathSeparator = value;
        return this;
    }
}
