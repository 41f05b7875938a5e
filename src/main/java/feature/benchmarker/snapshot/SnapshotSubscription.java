package feature.benchmarker.snapshot;

import java.util.Map;

import jclient.Contract2;
import jclient.Record;

/**
 * Takes price snapshots of a request's contracts and hands each one, as a market snapshot, to its
 * callback until stopped. The snapshots are taken by a prices fetcher, the first one at once.
 */
public class SnapshotSubscription implements Owner {
    private final PriceSnapshotRequest request;
    private final SnapshotCallback callback;
    private PricesFetcher fetcher;

    public SnapshotSubscription(PriceSnapshotRequest request, SnapshotCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    /** Starts taking snapshots; a subscription already started is left as it is. */
    public synchronized void start() {
        if (fetcher != null) {
            return;
        }
        fetcher = new PricesFetcher(request.getPriceMap(), this);
        fetcher.start();
    }

    /** Stops taking snapshots; a snapshot still being taken is dropped. */
    public synchronized void stop() {
        if (fetcher != null) {
            fetcher.destroy();
            fetcher = null;
        }
    }

    /** Turns the fetched prices into one market snapshot entry per contract. */
    @Override
    public void onSnapshot(PriceSnapshotRegistry snapshot) {
        MarketSnapshot market = new MarketSnapshot();
        for (Map.Entry<Contract2, PriceSnapshotEntry> e : snapshot.getSnapshots().entrySet()) {
            PriceSnapshotEntry prices = e.getValue();
            MarketSnapshotEntry entry = new MarketSnapshotEntry(e.getKey());
            if (prices != null) {
                if (prices.getType().needsMarkPrice()) {
                    entry.setMarkPrice(prices.getMarkPrice(Record.PriceUsage.VALUE_POSITION));
                }
                if (prices.getType().needsClosePrice()) {
                    entry.setClosePrice(prices.getClosePrice(Record.PriceUsage.VALUE_POSITION));
                }
            }
            market.put(entry);
        }
        callback.onSnapshot(market);
    }
}
