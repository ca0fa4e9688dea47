package dev.quadevia.stella.api.event;

import dev.quadevia.stella.team.Team;

import java.util.UUID;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1269;

/** Public events around team membership and lifecycle, so other mods can react. */
public final class TeamEvents {

    private TeamEvents() {}

    /** Player joining a team. The first listener returning {@code field_5814} ends the loop with that result. */
    public static final Event<PlayerJoinTeam> PLAYER_JOIN_TEAM = EventFactory.createArrayBacked(PlayerJoinTeam.class,
            listeners -> (player, team) -> {
                for (PlayerJoinTeam l : listeners) {
                    class_1269 r = l.onJoin(player, team);
                    // Results are compared by identity. Listeners after the first that returns
                    // field_5814 are never called. Any other result is discarded and the loop
                    // continues.
                    if (r == class_1269.field_5814) return class_1269.field_5814;
                }
                // This is also the result when no listener is registered.
                return class_1269.field_5811;
            });

    /** Player leaving a team. The first listener returning {@code field_5814} ends the loop with that result. */
    public static final Event<PlayerLeaveTeam> PLAYER_LEAVE_TEAM = EventFactory.createArrayBacked(PlayerLeaveTeam.class,
            listeners -> (player, team) -> {
                for (PlayerLeaveTeam l : listeners) {
                    class_1269 r = l.onLeave(player, team);
                    if (r == class_1269.field_5814) return class_1269.field_5814;
                }
                return class_1269.field_5811;
            });

    /** Team created. */
    public static final Event<TeamCreated> TEAM_CREATED = EventFactory.createArrayBacked(TeamCreated.class,
            listeners -> team -> {
                // Every listener is called in turn. An exception thrown by one propagates and
                // skips the rest.
                for (TeamCreated l : listeners) l.onCreate(team);
            });

    /** Team deleted. */
    public static final Event<TeamDeleted> TEAM_DELETED = EventFactory.createArrayBacked(TeamDeleted.class,
            listeners -> team -> {
                // No result is returned, so listeners cannot stop a deletion through this event.
                for (TeamDeleted l : listeners) l.onDelete(team);
            });

    @FunctionalInterface
    public interface PlayerJoinTeam {
        /**
         * Only a return of field_5814 has an effect. Every other value is treated the same.
         */
        class_1269 onJoin(UUID player, Team team);
    }

    @FunctionalInterface
    public interface PlayerLeaveTeam {
        class_1269 onLeave(UUID player, Team team);
    }

    @FunctionalInterface
    public interface TeamCreated {
        void onCreate(Team team);
    }

    @FunctionalInterface
    public interface TeamDeleted {
        void onDelete(Team team);
    }
}
