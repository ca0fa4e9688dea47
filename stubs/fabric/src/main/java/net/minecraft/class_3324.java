/* Stand-in for Minecraft's PlayerManager (intermediary name), part of the stubs/fabric host; not the game. */
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** PlayerManager: the online players and the operators. */
public class class_3324 {

    private final List<class_3222> players = new CopyOnWriteArrayList<>();
    private final Set<UUID> ops = ConcurrentHashMap.newKeySet();

    /** Host side: a player comes online, or leaves; ops by uuid. */
    public void add(class_3222 player) {
        players.add(player);
    }

    public void remove(class_3222 player) {
        players.remove(player);
    }

    public void setOperator(UUID uuid, boolean op) {
        if (op) ops.add(uuid); else ops.remove(uuid);
    }

    /** getPlayerList */
    public List<class_3222> method_14571() {
        return List.copyOf(players);
    }

    /** getPlayer(name): ignores case. */
    public class_3222 method_14566(String name) {
        for (class_3222 p : players) {
            if (p.method_7334().getName().equalsIgnoreCase(name)) return p;
        }
        return null;
    }

    /** getPlayer(uuid) */
    public class_3222 method_14602(UUID uuid) {
        for (class_3222 p : players) {
            if (p.method_5667().equals(uuid)) return p;
        }
        return null;
    }

    /** isOperator */
    public boolean method_14569(GameProfile profile) {
        return ops.contains(profile.getId());
    }
}
