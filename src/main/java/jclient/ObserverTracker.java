/*
 * Records which observers remain registered on a set of contracts and reports them grouped by
 * contract id and by observer type description. The constructor puts top market data markers into
 * pendingObservers and counts the remaining observers. reset recounts from a new contract
 * collection against pendingObservers, which nothing ever clears, so it depends on the markers the
 * constructor saw. describeLeftovers turns the two counter maps into a text report, which is empty
 * when no contract was counted.
 */
package jclient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jclient.record.RecordBase;
import jclient.record.RecordHandle;
import jclient.record.TopMarketDataMarker;
import trader.common.CallCounter;

/**
 * Counts the observers left on contracts, by contract id and by observer type.
 */
public class ObserverTracker {
    // contractId -> num observers left
    private final Map<Integer, CallCounter> contractCounts;

    // observer type -> num observers left
    private final Map<String, CallCounter> typeCounts;

    // top market data markers seen when the tracker was built; they are left out of the initial counts
    private final List<RecordHandle> pendingObservers;

    /**
     * Both maps are LinkedHashMaps, so the report lists contracts and types in the order they were
     * first counted.
     */
    public ObserverTracker(final Collection<Contract2> contracts) {
        this.contractCounts = new LinkedHashMap<>();
        this.typeCounts = new LinkedHashMap<>();
        this.pendingObservers = new Vector<>();
        for (final Contract2 c : contracts) {
            addSubscription(c);
        }
    }

    /**
     * Markers found on this contract are appended to pendingObservers, which keeps the markers of
     * every contract seen so far. The removal loop then takes all of them out of this contract's
     * observer list before counting.
     */
    private void addSubscription(final Contract2 c) {
        final List<RecordHandle> observers = c.getObserverSupport().getObservers();

        for (int i = 0; i < observers.size(); i++) {
            final RecordHandle observer = observers.get(i);
            if (observer instanceof TopMarketDataMarker) {
                pendingObservers.add(observer);
            }
        }

        // markers are not counted
        for (int i = 0; i < pendingObservers.size(); i++) {
            observers.remove(pendingObservers.get(i));
        }

        // A contract whose list is empty after the markers are removed adds no entry at all.
        if (observers.isEmpty()) {
            return;
        }

        final Integer id = c.getContractId();
        // The counter for an id is created on first sight and reused afterwards, so contracts
        // sharing an id all add into one counter.
        if (!this.contractCounts.containsKey(id)) {
            this.contractCounts.put(id, new CallCounter());
        }
        this.contractCounts.get(id).add(observers.size());

        // record types.
        for (final RecordHandle r : observers) {
            final String key = RecordBase.describeRecord(r);
            if (!this.typeCounts.containsKey(key)) {
                this.typeCounts.put(key, new CallCounter());
            }
            this.typeCounts.get(key).increment();
        }
    }

    public boolean hasNoContracts() {
        return this.contractCounts.isEmpty();
    }

    /**
     * Clears both counter maps and rebuilds them from newContracts while keeping pendingObservers
     * untouched.
     */
    public void reset(final Collection<Contract2> newContracts) {
        this.contractCounts.clear();
        this.typeCounts.clear();

        for (final Contract2 c : newContracts) {
            final List<RecordHandle> observers = c.getObserverSupport().getObservers();

            // only markers recorded when the tracker was built are counted
            final List<RecordHandle> filtered = new ArrayList<>();
            for (final RecordHandle rh : observers) {
                boolean remove = false;
                if (rh instanceof TopMarketDataMarker) {
                    remove = pendingObservers.contains(rh);
                }
                if (remove) {
                    filtered.add(rh);
                }
            }

            // A contract carrying none of the recorded markers is skipped and gets no id entry.
            if (filtered.isEmpty()) {
                continue;
            }

            final Integer id = c.getContractId();
            if (!this.contractCounts.containsKey(id)) {
                this.contractCounts.put(id, new CallCounter());
            }
            this.contractCounts.get(id).add(observers.size());

            for (final RecordHandle rh : filtered) {
                final String key = RecordBase.describeRecord(rh);
                if (!this.typeCounts.containsKey(key)) {
                    this.typeCounts.put(key, new CallCounter());
                }
                this.typeCounts.get(key).increment();
            }
        }
    }

    /**
     * Builds a two-line report: each contract id with its count in parentheses, then each type
     * description with its count. For example, ids 7 and 9 with counts 2 and 1 produce
     * "...desubscribe : 7(2) 9(1) " followed by the types line.
     */
    public String describeLeftovers() {
        final StringBuilder b = new StringBuilder();
        if (this.contractCounts.isEmpty()) {
            return b.toString();
        }
        b.append("the following contracts had observers left after desubscribe : ");
        for (final Map.Entry<Integer, CallCounter> c : this.contractCounts.entrySet()) {
            b.append(c.getKey()).append("(").append(c.getValue().getCount()).append(") ");
        }

        b.append("\n");
        b.append(" the following observers types were left : ");
        for (final Map.Entry<String, CallCounter> entry : this.typeCounts.entrySet()) {
            b.append(entry.getKey()).append("(").append(entry.getValue().getCount()).append(") ");
        }
        return b.toString();
    }

    /**
     * True when the constructor found no top market data marker on any of its contracts.
     */
    public boolean hasNoPendingObservers() {
        return this.pendingObservers.isEmpty();
    }
}
