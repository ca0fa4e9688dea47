/* Stand-in for the Paper server API (org.bukkit), part of the stubs/paper host; not the real server. */
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A node of a configuration tree; paths are keys into nested sections, split on the options' separator. */
public class ConfigurationSection {

    protected final Map<String, Object> map;
    protected final ConfigurationOptions options;

    protected ConfigurationSection(Map<String, Object> map, ConfigurationOptions options) {
        this.map = map;
        this.options = options;
    }

    private String[] keys(String path) {
        return path.split(java.util.regex.Pattern.quote(String.valueOf(options.pathSeparator())));
    }

    /**
     * A nested section comes back as its raw Map here, where Bukkit returns a
     * ConfigurationSection, and there are no defaults to fall back on.
     */
    public Object get(String path) {
        Map<String, Object> node = map;
        String[] keys = keys(path);
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(node.get(keys[i]) instanceof Map<?, ?> child)) return null;
            node = cast(child);
        }
        return node.get(keys[keys.length - 1]);
    }

    public void set(String path, Object value) {
        Map<String, Object> node = map;
        String[] keys = keys(path);
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = node.get(keys[i]);
            if (!(child instanceof Map)) {
                child = new LinkedHashMap<String, Object>();
                node.put(keys[i], child);
            }
            node = cast(child);
        }
        if (value == null) {
            node.remove(keys[keys.length - 1]);
        } else {
            node.put(keys[keys.length - 1], value);
        }
    }

    public String getString(String path) {
        return getString(path, null);
    }

    /** Any scalar is given as text; a missing value or a section gives def. */
    public String getString(String path, String def) {
        Object value = get(path);
        // Bukkit gives the text of any non-null value, a list included, while this stub gives def
        // for lists and maps.
        return value == null || value instanceof Map || value instanceof List ? def : String.valueOf(value);
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean b ? b : def;
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number n ? n.intValue() : def;
    }

    public List<String> getStringList(String path) {
        List<String> out = new ArrayList<>();
        if (get(path) instanceof List<?> list) {
            for (Object o : list) {
                // Any non-null element is kept as text here, while Bukkit keeps only strings and
                // primitive wrappers.
                if (o != null) out.add(String.valueOf(o));
            }
        }
        return out;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> child ? new ConfigurationSection(cast(child), options) : null;
    }

    /** The keys of this section; deep=true also lists nested paths. */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            keys.add(e.getKey());
            if (deep && e.getValue() instanceof Map<?, ?> child) {
                for (String sub : new ConfigurationSection(cast(child), options).getKeys(true)) {
                    keys.add(e.getKey() + options.pathSeparator() + sub);
                }
            }
        }
        return keys;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object map) {
        return (Map<String, Object>) map;
    }
}
