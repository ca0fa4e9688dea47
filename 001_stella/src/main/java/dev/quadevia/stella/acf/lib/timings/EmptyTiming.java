/*
 * No-op timing: startTiming returns this same instance and stopTiming does nothing, so no time is
 * ever measured.
 */
package dev.quadevia.stella.acf.lib.timings;

class EmptyTiming extends MCTiming {

    @Override
    public final MCTiming startTiming() {
        return this;
    }

    @Override
    public final void stopTiming() {
    }
}
