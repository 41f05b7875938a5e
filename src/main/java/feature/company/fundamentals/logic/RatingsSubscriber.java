package feature.company.fundamentals.logic;

import jclient.TopView;

import torlerel.PageCache;
import torlerel.TickSubscriber;

/**
 * Waits for the record's page cache; each update has the manager's tick subscription refreshed,
 * at most once a second.
 */
class RatingsSubscriber implements TickSubscriber {
    final FundamentalsManager manager;

    RatingsSubscriber(FundamentalsManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean isFrozen() {
        return manager.getTopView() == TopView.FROZEN;
    }

    @Override
    public void onUpdate(PageCache cache) {
        if (!FundamentalsManager.isDisposed(manager)) {
            FundamentalsManager.getThrottle1s(manager).request();
        }
    }
}
