/*
 * Single-method callback that takes a key and returns its value wrapped in an ExpiringValue.
 */
package dev.quadevia.stella.acf.lib.expiringmap;

public interface ExpiringEntryLoader<K, V> {

    ExpiringValue<V> load(K key);
}
