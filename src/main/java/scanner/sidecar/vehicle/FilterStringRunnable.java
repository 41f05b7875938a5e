/*
 * Runnable that passes a fixed list of filter strings to the listener of its PatternMatch owner
 * when it runs, so the update can be scheduled for later.
 */
package scanner.sidecar.vehicle;

import jutils.ArString;

class FilterStringRunnable implements Runnable {
    final ArString filter;
    final PatternMatch owner;

    FilterStringRunnable(PatternMatch patternMatch, ArString arString) {
        this.owner = patternMatch;
        this.filter = arString;
    }

    public void run() {
        this.owner.listener.update(this.filter);
    }
}
