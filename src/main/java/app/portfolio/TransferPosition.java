package app.portfolio;

import com.ib.jolt.util.Destroyables;

import feature.partitions.CashBalance;
import feature.partitions.PartitionListener;
import feature.partitions.Position;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The positions and cash of a partitioned portfolio as they are to be transferred: one position
 * per contract and one balance per currency, kept current from the partition source while the
 * collector that owns the subscription lives. Listeners are told after each change.
 */
public class TransferPosition {

    private final Map<Integer, Position> positions = new ConcurrentHashMap<>();
    private final Map<String, CashBalance> balances = new ConcurrentHashMap<>();
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    /** A listener that fills this holder from the partition source it is given to. */
    public PartitionListener createListener(Destroyables.CollectorView collector) {
        return new PartitionSubscriber(this, collector);
    }

    public void addChangeListener(Runnable listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeChangeListener(Runnable listener) {
        listeners.remove(listener);
    }

    /** The positions held, one per contract. */
    public Collection<Position> getPositions() {
        return new ArrayList<>(positions.values());
    }

    /** The position in the contract; null when none is held. */
    public Position getPosition(int conid) {
        return positions.get(conid);
    }

    /** The cash balances held, one per currency. */
    public Collection<CashBalance> getCashBalances() {
        return new ArrayList<>(balances.values());
    }

    public CashBalance getCashBalance(String currency) {
        return currency == null ? null : balances.get(currency);
    }

    public boolean isEmpty() {
        return positions.isEmpty() && balances.isEmpty();
    }

    /**
     * Keeps the position in place of the one held for its contract; a position that is closed
     * (holds nothing) removes it.
     */
    static void applyPosition(TransferPosition owner, Position position) {
        if (owner == null || position == null) {
            return;
        }
        if (position.hasPosition()) {
            owner.positions.put(position.getConid(), position);
        } else {
            owner.positions.remove(position.getConid());
        }
        owner.fireChanged();
    }

    /**
     * Keeps the balance for its currency for as long as the collector lives: when the collector is
     * destroyed the balance is dropped again. A collector already destroyed keeps nothing.
     */
    static void applyCashBalance(TransferPosition owner, Destroyables.CollectorView view, CashBalance balance) {
        if (owner == null || balance == null || balance.getCurrency() == null) {
            return;
        }
        if (view != null && view.isDestroyed()) {
            return;
        }
        final String currency = balance.getCurrency();
        owner.balances.put(currency, balance);
        if (view != null) {
            view.put(owner.keyOf(currency), () -> owner.dropBalance(currency, balance));
        }
        owner.fireChanged();
    }

    private Object keyOf(String currency) {
        return TransferPosition.class.getName() + '@' + System.identityHashCode(this) + ':' + currency;
    }

    private void dropBalance(String currency, CashBalance balance) {
        if (balances.remove(currency, balance)) {
            fireChanged();
        }
    }

    private void fireChanged() {
        for (Runnable l : listeners) {
            l.run();
        }
    }
}
