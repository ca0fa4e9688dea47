package dev.quadevia.stella.team;

import java.util.Set;
import java.util.UUID;

/**
 * A team: a lower-case id, a priority (higher wins when a player is in several teams), its
 * members, a display name and a #RRGGBB color. Shared by the Paper and Fabric builds.
 */
public class Team {

    private final String id;
    private int priority;
    /**
     * The live set, handed out as is by getMembers; TeamManager keeps the insertion order.
     */
    private final Set<UUID> members;
    private String displayName;
    private String color;

    public Team(String id, int priority, Set<UUID> members, String displayName, String color) {
        this.id = id;
        this.priority = priority;
        this.members = members;
        this.displayName = displayName;
        this.color = color;
    }

    public String getId() {
        return id;
    }

    public int getPriority() {
        return priority;
    }

    public Set<UUID> getMembers() {
        return members;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getColor() {
        return color;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void addMember(UUID player) {
        members.add(player);
    }

    public void removeMember(UUID player) {
        members.remove(player);
    }
}
