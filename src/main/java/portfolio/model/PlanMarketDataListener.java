package portfolio.model;

import jclient.Contract2;
import jclient.InstanceListener;
import jclient.record.RecordHandle;

/**
 * The market data listener an investment plan registers on the contracts it prices. It holds the
 * quote, tick and instance subscriptions open while the plan runs, so the price records the plan
 * reads stay current; the plan removes it from every contract when the last executor is done.
 */
final class PlanMarketDataListener implements InstanceListener, RecordHandle {

    private volatile long lastUpdate;

    PlanMarketDataListener() {
    }

    /** The plan's subscriptions end with the plan, so none is kept alive after it unsubscribes. */
    @Override
    public boolean keepAliveAllowed() {
        return false;
    }

    @Override
    public void onUpdate(jclient.RecordEvent event) {
        lastUpdate = System.currentTimeMillis();
    }

    @Override
    public void onInstanceChanged(Contract2 contract) {
        lastUpdate = System.currentTimeMillis();
    }

    /** When market data last reached the plan, in milliseconds; 0 before any arrived. */
    long getLastUpdate() {
        return lastUpdate;
    }
}
