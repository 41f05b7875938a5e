/*
 * Turns page cache updates into event 32 for the manager's listeners, unless the manager is
 * disposed.
 */
package feature.company.fundamentals.logic;

import jclient.TopView;

import torlerel.PageCache;
import torlerel.TickSubscriber;

/** Tells the manager's listeners (event 32) that the record's dividend data changed. */
class TickSourceHandler implements TickSubscriber {
    final FundamentalsManager manager;

    TickSourceHandler(FundamentalsManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean isFrozen() {
        // Frozen exactly while the manager's top view is FROZEN.
        return manager.getTopView() == TopView.FROZEN;
    }

    @Override
    public void onUpdate(PageCache cache) {
        if (!FundamentalsManager.isDisposed(manager)) {
            manager.notifyListeners(32);
        }
    }
}
