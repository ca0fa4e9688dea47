/* Stand-in for authlib's GameProfile, part of the stubs/fabric host; not the library. */
package com.mojang.authlib;

import java.util.UUID;

/** A player's id and name. */
public class GameProfile {

    private final UUID id;
    private final String name;

    public GameProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
