/*
 * Runnable queued by VolatilityUnitsListener that refreshes the description of the listener's
 * range filter panel when it runs.
 */
package scanner.sidecar.vehicle;

class VolatilityUnitsRefresh implements Runnable {
    final VolatilityUnitsListener listener;

    VolatilityUnitsRefresh(VolatilityUnitsListener volatilityUnitsListener) {
        this.listener = volatilityUnitsListener;
    }

    public void run() {
        RangeFilterPanel.refreshDescription(this.listener.owner);
    }
}
