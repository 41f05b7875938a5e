package feature.benchmarker.snapshot;

/**
 * Receives the price snapshot a PricesFetcher built for the contracts of its price map.
 */
public interface Owner {

    void onSnapshot(PriceSnapshotRegistry snapshot);
}
