package jclient.record;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import jclient.Contract2;

/**
 * The snapshots of one contract: the observers attached to them, by priority (lower first), and
 * requests for a new snapshot, which the contract's market book serves.
 */
public class SnapshotSource {

    private final Contract2 contract;
    private final List<Entry> observers = new ArrayList<>();

    public SnapshotSource(Contract2 contract) {
        this.contract = contract;
    }

    /** Asks the contract's book for a snapshot on behalf of the source. */
    public void requestSnapshot(ITopOrSnapshotObserver.SnapshotRequestSource source) {
        contract.marketData().requestSnapshot(source);
    }

    /** Attaches the observer with the priority; observers with a lower priority come first. */
    public synchronized void addObserver(SnapshotObserver observer, int priority) {
        if (observer == null || hasObserver(observer)) {
            return;
        }
        observers.add(new Entry(observer, priority));
        observers.sort(Comparator.comparingInt(e -> e.priority));
    }

    public synchronized void removeObserver(SnapshotObserver observer) {
        observers.removeIf(e -> e.observer == observer);
    }

    public synchronized boolean hasObserver(SnapshotObserver observer) {
        return observers.stream().anyMatch(e -> e.observer == observer);
    }

    /** The attached observers, in priority order. */
    public synchronized List<SnapshotObserver> getObservers() {
        List<SnapshotObserver> result = new ArrayList<>();
        for (Entry e : observers) {
            result.add(e.observer);
        }
        return result;
    }

    private static final class Entry {
        final SnapshotObserver observer;
        final int priority;

        Entry(SnapshotObserver observer, int priority) {
            this.observer = observer;
            this.priority = priority;
        }
    }
}
