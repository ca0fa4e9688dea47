/* Stand-in for the LuckPerms plugin behind the real LuckPerms API, part of the stubs/paper host. */
package net.luckperms.api;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.luckperms.api.model.data.DataMutateResult;
import net.luckperms.api.model.data.NodeMap;
import net.luckperms.api.model.user.User;
import net.luckperms.api.model.user.UserManager;
import net.luckperms.api.node.NodeBuilderRegistry;
import net.luckperms.api.node.types.InheritanceNode;

/**
 * Keeps each user's inheritance nodes (group memberships) in memory and answers the parts of the
 * API that plugins here call: user manager (getUser, modifyUser), node data add/remove, and the
 * inheritance node builder. Other API calls throw UnsupportedOperationException.
 */
public final class LuckPermsStandIn {

    private final Map<UUID, Set<String>> groups = new ConcurrentHashMap<>();

    private LuckPermsStandIn() {
    }

    /** Makes a stand-in and registers it with LuckPermsProvider, as the plugin does on enable. */
    public static LuckPermsStandIn register() {
        LuckPermsStandIn standIn = new LuckPermsStandIn();
        UserManager users = proxy(UserManager.class, (m, a) -> switch (m.getName()) {
            case "getUser" -> a[0] instanceof UUID uuid ? standIn.user(uuid) : null;
            case "modifyUser" -> {
                @SuppressWarnings("unchecked")
                Consumer<User> action = (Consumer<User>) a[1];
                action.accept(standIn.user((UUID) a[0]));
                yield CompletableFuture.completedFuture(null);
            }
            default -> unsupported(m);
        });
        NodeBuilderRegistry builders = proxy(NodeBuilderRegistry.class, (m, a) ->
                m.getName().equals("forInheritance") ? inheritanceBuilder() : unsupported(m));
        LuckPermsProvider.register(proxy(LuckPerms.class, (m, a) -> switch (m.getName()) {
            case "getUserManager" -> users;
            case "getNodeBuilderRegistry" -> builders;
            default -> unsupported(m);
        }));
        return standIn;
    }

    public static void unregister() {
        LuckPermsProvider.unregister();
    }

    /** The groups the user inherits, sorted. */
    public Set<String> groups(UUID uuid) {
        return new TreeSet<>(groups.getOrDefault(uuid, Set.of()));
    }

    private User user(UUID uuid) {
        Set<String> own = groups.computeIfAbsent(uuid, u -> ConcurrentHashMap.newKeySet());
        NodeMap data = proxy(NodeMap.class, (m, a) -> switch (m.getName()) {
            case "add" -> own.add(((InheritanceNode) a[0]).getGroupName())
                    ? DataMutateResult.SUCCESS : DataMutateResult.FAIL_ALREADY_HAS;
            case "remove" -> own.remove(((InheritanceNode) a[0]).getGroupName())
                    ? DataMutateResult.SUCCESS : DataMutateResult.FAIL_LACKS;
            default -> unsupported(m);
        });
        return proxy(User.class, (m, a) -> switch (m.getName()) {
            case "data" -> data;
            case "getUniqueId" -> uuid;
            default -> unsupported(m);
        });
    }

    private static InheritanceNode.Builder inheritanceBuilder() {
        String[] group = {null};
        InheritanceNode.Builder[] self = {null};
        self[0] = proxy(InheritanceNode.Builder.class, (m, a) -> switch (m.getName()) {
            case "group" -> {
                group[0] = String.valueOf(a[0]).toLowerCase();
                yield self[0];
            }
            case "build" -> proxy(InheritanceNode.class, (n, b) -> switch (n.getName()) {
                case "getGroupName" -> group[0];
                case "getKey" -> "group." + group[0];
                default -> unsupported(n);
            });
            default -> unsupported(m);
        });
        return self[0];
    }

    private interface Answer {
        Object answer(Method method, Object[] args) throws Throwable;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Answer answer) {
        InvocationHandler handler = (p, m, a) -> switch (m.getName()) {
            case "equals" -> p == a[0];
            case "hashCode" -> System.identityHashCode(p);
            case "toString" -> type.getSimpleName() + "(stand-in)";
            default -> answer.answer(m, a == null ? new Object[0] : a);
        };
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
    }

    private static Object unsupported(Method m) {
        throw new UnsupportedOperationException("LuckPerms stand-in: " + m.getName());
    }
}
