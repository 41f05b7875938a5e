package jclient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The source the session's market data panel follows. Pages hand over their source when they
 * become the active view; the panel listens here and shows that source's contract.
 */
public class MarketDataSelection {

    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();
    private volatile MarketDataSource source;

    /** Makes the panel follow the source; null leaves it without one. Listeners hear only real changes. */
    public void setSource(MarketDataSource source) {
        if (this.source == source) {
            return;
        }
        this.source = source;
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : listeners) {
            listener.stateChanged(event);
        }
    }

    public MarketDataSource getSource() {
        return source;
    }

    /** The contract of the current source; null when there is no source or it has no contract. */
    public Contract2 getContract() {
        MarketDataSource current = source;
        return current == null ? null : current.getMarketDataContract();
    }

    public void addChangeListener(ChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }
}
