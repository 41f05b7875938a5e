package feature.benchmarker.snapshot;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The market prices of a set of contracts taken at one moment, one entry per contract id.
 */
public class MarketSnapshot implements SnapshotSet {
    private final Map<Integer, MarketSnapshotEntry> entries = new ConcurrentHashMap<>();

    /** Adds or replaces the entry of its contract. */
    public void put(MarketSnapshotEntry entry) {
        entries.put(entry.getContract().getConid(), entry);
    }

    /** The entry of the contract with the given id; null when the snapshot has none. */
    public MarketSnapshotEntry getEntry(int conid) {
        return entries.get(conid);
    }

    @Override
    public ContractSnapshot getSnapshot(int conid) {
        return getEntry(conid);
    }

    public Collection<MarketSnapshotEntry> getEntries() {
        return Collections.unmodifiableList(new ArrayList<>(entries.values()));
    }

    public int size() {
        return entries.size();
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }
}
