/*
 * Two expiration policy constants, ACCESSED and CREATED, with no fields or methods.
 */
package dev.quadevia.stella.acf.lib.expiringmap;

public enum ExpirationPolicy {
    ACCESSED,
    CREATED
}
