package jclient;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The ticks of one contract as its listeners see them. A refresh tells every listener the
 * contract ticked again, e.g. once a computed tick of its tick service changed.
 */
public class ContractTicker {

    /** Told each time the contract ticks. */
    public interface Listener {
        void onTick( Contract2 contract);
    }

    private final Contract2 contract;
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public ContractTicker( Contract2 contract) {
        this.contract = contract;
    }

    public Contract2 getContract() {
        return contract;
    }

    /** Adds the listener once. */
    public void addListener( Listener listener) {
        if ( listener != null) {
            listeners.addIfAbsent( listener);
        }
    }

    public void removeListener( Listener listener) {
        listeners.remove( listener);
    }

    public boolean hasListeners() {
        return !listeners.isEmpty();
    }

    /** Tells every listener the contract ticked. */
    public void refresh() {
        for ( Listener listener : listeners) {
            listener.onTick( contract);
        }
    }
}
