package feature.benchmarker.snapshot;

/**
 * Receives the market snapshot a price subscription delivers.
 */
public interface SnapshotCallback {

    void onSnapshot(MarketSnapshot snapshot);
}
