/*
 * Single-method callback that receives the key and value of an entry reported as expired.
 */
package dev.quadevia.stella.acf.lib.expiringmap;

public interface ExpirationListener<K, V> {

    void expired(K key, V value);
}
