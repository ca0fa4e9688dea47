/* Stand-in for the command framework the plugin ships (stubs/acf); not the real library. */
package dev.quadevia.stella.acf;

/** Whoever typed the command. */
public interface CommandIssuer {

    <T> T getIssuer();

    void sendMessage(String message);

    boolean hasPermission(String permission);
}
