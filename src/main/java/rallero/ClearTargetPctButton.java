/*
 * Holds a set of contracts as a collection, together with market data terms fixed at construction;
 * after that only the contract set changes. Iteration and size come from a copy-on-write set, so
 * an iteration running while contracts are added sees the set as it was when the iteration began.
 * add turns away null and duplicates, so adding the same contract twice leaves the size at 1.
 */
package rallero;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.marketdata.MarketDataType;

import jclient.Contract2;

import jutils.Quantity;

/**
 * The contracts fed by one local tag of a dispatcher, with the terms their data was first
 * dispatched under: type, min tick, snapshot and full top, delay and size increment.
 */
public class ClearTargetPctButton extends AbstractCollection<Contract2> implements ContractRecordBase {

    /**
     * A copy-on-write set copies itself on each add, which suits a set that is read far more often
     * than it is written.
     */
    private final Set<Contract2> contracts = new CopyOnWriteArraySet<>();
    private final MarketDataType type;
    private final MarketDataType secondaryType;
    private final Quantity minTick;
    private final boolean snapshot;
    private final boolean fullTop;
    private final boolean delayed;
    private final Quantity sizeIncrement;

    public ClearTargetPctButton(MarketDataType type, MarketDataType secondaryType, Quantity minTick, boolean snapshot,
            boolean fullTop, boolean delayed, Quantity sizeIncrement) {
        this.type = type;
        this.secondaryType = secondaryType;
        this.minTick = minTick;
        this.snapshot = snapshot;
        this.fullTop = fullTop;
        this.delayed = delayed;
        this.sizeIncrement = sizeIncrement;
    }

    @Override
    public boolean add(Contract2 contract) {
        // Returns false when nothing changed, for null or for a contract already present; addAll
        // from AbstractCollection builds its result from these returns.
        return contract != null && contracts.add(contract);
    }

    @Override
    public Iterator<Contract2> iterator() {
        return contracts.iterator();
    }

    @Override
    public int size() {
        return contracts.size();
    }

    public MarketDataType getType() {
        return type;
    }

    public MarketDataType getSecondaryType() {
        return secondaryType;
    }

    public Quantity getMinTick() {
        return minTick;
    }

    public boolean isSnapshot() {
        return snapshot;
    }

    public boolean isFullTop() {
        return fullTop;
    }

    public boolean isDelayed() {
        return delayed;
    }

    public Quantity getSizeIncrement() {
        return sizeIncrement;
    }
}
