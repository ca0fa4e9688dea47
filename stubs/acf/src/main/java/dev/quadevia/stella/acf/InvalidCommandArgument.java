/* Stand-in for the command framework the plugin ships (stubs/acf); not the real library. */
package dev.quadevia.stella.acf;

/** Thrown while reading arguments; the message is shown to the issuer, and the syntax if asked. */
public class InvalidCommandArgument extends RuntimeException {

    private final boolean showSyntax;

    public InvalidCommandArgument(String message, boolean showSyntax) {
        super(message);
        this.showSyntax = showSyntax;
    }

    public boolean showSyntax() {
        return showSyntax;
    }
}
