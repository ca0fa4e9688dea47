/* Stand-in for the command framework the plugin ships (stubs/acf); not the real library. */
package dev.quadevia.stella.acf.lib.expiringmap;

/** A value with the expiry it was loaded with (none here: the value never expires). */
public final class ExpiringValue<V> {

    private final V value;

    public ExpiringValue(V value) {
        this.value = value;
    }

    public V getValue() {
        return value;
    }
}
