/* Stand-in for the command framework the plugin ships (stubs/acf); not the real library. */
package dev.quadevia.stella.acf;

import java.util.List;

/** The arguments still to be read for one parameter of a command being run. */
public class CommandExecutionContext<CEC extends CommandExecutionContext<CEC, I>, I extends CommandIssuer> {

    private final I issuer;
    private final List<String> args;

    CommandExecutionContext(I issuer, List<String> args) {
        this.issuer = issuer;
        this.args = args;
    }

    public I getIssuer() {
        return issuer;
    }

    /** Takes the next argument off the line; null when none is left. */
    public String popFirstArg() {
        return args.isEmpty() ? null : args.remove(0);
    }
}
