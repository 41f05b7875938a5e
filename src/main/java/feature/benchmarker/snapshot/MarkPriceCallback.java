package feature.benchmarker.snapshot;

import jclient.InstrumentState;

/**
 * Takes the mark price asked for one snapshot entry and settles the entry's request in its job.
 * When no price comes, the mark price the record holds is used, if any.
 */
class MarkPriceCallback extends ClosePriceCallback {

    MarkPriceCallback(SnapshotJob job, InstrumentState state, PriceSnapshotEntry entry) {
        super(job, state, entry);
    }

    @Override
    double heldPrice(InstrumentState state) {
        return state.getMarkPrice();
    }

    @Override
    void store(PriceSnapshotEntry entry, double price) {
        entry.setMarkPrice(price);
    }
}
