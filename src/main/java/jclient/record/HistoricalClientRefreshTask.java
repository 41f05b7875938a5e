/*
 * A Runnable scheduled by FxPrecisionSubscriptionManager.scheduleRefresh. It logs, then calls
 * onHighPrecisionFXConfigChanged on every registered HighPrecisionFxListener.
 */
package jclient.record;

import java.util.Set;

import jutils.StringUtils;

class HistoricalClientRefreshTask implements Runnable {

    final FxPrecisionSubscriptionManager owner;

    HistoricalClientRefreshTask(FxPrecisionSubscriptionManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        StringUtils.info("Refresh high-precision FX historical data clients");
        // Iterates the manager's live concurrent set; the accessor returns a raw Set, hence the
        // cast.
        for (HighPrecisionFxListener listener : (Set<HighPrecisionFxListener>) FxPrecisionSubscriptionManager.getHighPrecisionListeners(owner)) {
            listener.onHighPrecisionFXConfigChanged();
        }
    }
}
