/*
 * Lets a type expose the MessageKey used to look up its message.
 */
package dev.quadevia.stella.locales;

public interface MessageKeyProvider {

    MessageKey getMessageKey();
}
