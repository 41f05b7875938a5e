/*
 * Handles a ready price snapshot for a SleeveOrdersCreator. With a null guard it cancels any
 * outstanding market-data request and stores the snapshot; in every case it then asks the creator
 * to prepare orders.
 */
package feature.folio.sleeveapi;

import feature.benchmarker.snapshot.PriceSnapshotRegistry;
import feature.benchmarker.snapshot.SnapshotReadyListener;

class SnapshotListener implements SnapshotReadyListener {
    final SleeveOrdersCreator object;

    SnapshotListener(SleeveOrdersCreator sleeveOrdersCreator) {
        object = sleeveOrdersCreator;
    }

    @Override
    public void onSnapshot(PriceSnapshotRegistry r) {
        if (AccessPredicate.current() == null) {
            // Null-checked because the creator may hold no request; the getter is read twice, so
            // it must return the same object both times.
            if (SleeveOrdersCreator.getMarketDataRequest(object) != null) {
                SleeveOrdersCreator.getMarketDataRequest(object).cancel();
            }
            SleeveOrdersCreator.setPriceSnapshot(object, r);
        }
        SleeveOrdersCreator.prepareOrdersOf(object);
    }
}
