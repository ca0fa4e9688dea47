/* Stand-in for the command framework the plugin ships (stubs/acf); not the real library. */
package dev.quadevia.stella.acf.lib.timings;

/** Times a piece of work between startTiming and stopTiming. */
public abstract class MCTiming {

    public abstract MCTiming startTiming();

    public abstract void stopTiming();
}
