package feature.benchmarker.snapshot;

/**
 * Prices taken at one moment for a set of contracts, looked up by contract id.
 */
public interface SnapshotSet {

    /** The snapshot of the contract with the given id; null when the set has none. */
    ContractSnapshot getSnapshot(int conid);
}
