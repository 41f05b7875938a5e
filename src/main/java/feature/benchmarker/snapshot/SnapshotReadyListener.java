package feature.benchmarker.snapshot;

/** Receives the price snapshot once all its prices have been fetched. */
public interface SnapshotReadyListener {
    void onSnapshot(PriceSnapshotRegistry registry);
}
