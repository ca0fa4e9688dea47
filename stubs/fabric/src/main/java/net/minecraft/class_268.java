/* Stand-in for Minecraft's Team (intermediary name), part of the stubs/fabric host; not the game. */
package net.minecraft;

import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

/** Team (scoreboard): members by name, a colour and a prefix. */
public class class_268 extends class_270 {

    private final String name;
    final Set<String> members = new TreeSet<>();
    private class_124 color = class_124.field_1070;
    private class_2561 prefix = class_2561.method_43473();

    class_268(String name) {
        this.name = name;
    }

    @Override
    public Collection<String> method_1204() {
        return Set.copyOf(members);
    }

    /** setColor */
    public void method_1141(class_124 color) {
        this.color = color;
    }

    /** setPrefix */
    public void method_1138(class_2561 prefix) {
        this.prefix = prefix;
    }

    /** Host side: the team's name, colour and prefix. */
    public String name() {
        return name;
    }

    public class_124 color() {
        return color;
    }

    public class_2561 prefix() {
        return prefix;
    }
}
