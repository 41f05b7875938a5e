package feature.mt.shared.history;

/**
 * The adjustment history of a contract as it stood when it was taken: the price chain and the
 * changes (splits, dividends, spin-offs and the like) in effect at that moment. Later changes to
 * the source do not show in a snapshot.
 */
public class HistorySnapshot {
    private final long takenAt;
    private final HistoryChain prices;
    private final ChangeSet changes;

    /** Takes a snapshot of the adjustments, copying their prices and changes. */
    public HistorySnapshot(Adjustments adjustments) {
        this(adjustments.getPrices().copy(), adjustments.getRaw().copy(), System.currentTimeMillis());
    }

    public HistorySnapshot(HistoryChain prices, ChangeSet changes, long takenAt) {
        this.prices = prices;
        this.changes = changes;
        this.takenAt = takenAt;
    }

    /** The price chain of the snapshot. */
    public HistoryChain getPrices() {
        return prices;
    }

    /** The changes in effect when the snapshot was taken. */
    public ChangeSet getChanges() {
        return changes;
    }

    /** When the snapshot was taken, in epoch milliseconds. */
    public long getTakenAt() {
        return takenAt;
    }

    /** The price chain with the snapshot's changes applied to a copy of it. */
    public HistoryChain getAdjustedPrices() {
        return prices.copyWith(changes);
    }

    @Override
    public String toString() {
        return "HistorySnapshot[" + changes + "]";
    }
}
