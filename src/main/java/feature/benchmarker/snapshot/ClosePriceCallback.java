package feature.benchmarker.snapshot;

import jclient.InstrumentState;
import jclient.PriceCallback;
import jclient.record.TickSnapshot;

/**
 * Takes the close price asked for one snapshot entry and settles the entry's request in its job.
 * When no price comes, the close price the record holds is used, if any.
 */
class ClosePriceCallback implements PriceCallback {

    private final SnapshotJob job;
    private final InstrumentState state;
    private final PriceSnapshotEntry entry;
    private boolean done;

    ClosePriceCallback(SnapshotJob job, InstrumentState state, PriceSnapshotEntry entry) {
        this.job = job;
        this.state = state;
        this.entry = entry;
    }

    @Override
    public void onPrice(double price, TickSnapshot snapshot) {
        finish(price);
    }

    @Override
    public void onStatus(boolean available) {
        if (!available) {
            finish(heldPrice(state));
        }
    }

    /** Stores the price once and ends the entry's request; later answers are ignored. */
    private synchronized void finish(double price) {
        if (done) {
            return;
        }
        done = true;
        store(entry, price);
        job.endRequest();
    }

    /** The price the record holds, used when none comes. */
    double heldPrice(InstrumentState state) {
        return state.getClosePrice();
    }

    void store(PriceSnapshotEntry entry, double price) {
        entry.setClosePrice(price);
    }
}
