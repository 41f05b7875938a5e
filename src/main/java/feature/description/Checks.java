package feature.description;

import torlerel.PageCache;
import torlerel.TickSubscriber;

/**
 * Follows the tick data (dividends and tagged values) of the contract a loader describes: each
 * update has the description shown again with its fundamentals.
 */
class Checks implements TickSubscriber {

    final DescriptionLoader owner;

    Checks(DescriptionLoader owner) {
        this.owner = owner;
    }

    /** Frozen data is taken while the application shows frozen data. */
    @Override
    public boolean isFrozen() {
        return DescriptionLoader.getApplicationOf(owner).isFrozen();
    }

    @Override
    public void onUpdate(PageCache cache) {
        // An update for a description that shows nothing any more is dropped.
        if (owner.isNone()) {
            return;
        }
        DescriptionLoader.notifyListenersOf(owner, DescriptionLoader.MODE_FULL);
    }
}
