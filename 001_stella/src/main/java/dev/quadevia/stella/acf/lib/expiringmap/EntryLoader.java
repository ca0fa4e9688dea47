/*
 * Single-method callback that takes a key and returns the value of type V for it.
 */
package dev.quadevia.stella.acf.lib.expiringmap;

public interface EntryLoader<K, V> {

    V load(K key);
}
