/*
 * Runnable that, when it runs, gives its PatternMatch owner's listener the filter string list
 * fixed at construction.
 */
package scanner.sidecar.vehicle;

import jutils.ArString;

class FilterStringTask implements Runnable {
    final ArString filter;
    final PatternMatch owner;

    FilterStringTask(PatternMatch patternMatch, ArString arString) {
        this.owner = patternMatch;
        this.filter = arString;
    }

    public void run() {
        this.owner.listener.update(this.filter);
    }
}
