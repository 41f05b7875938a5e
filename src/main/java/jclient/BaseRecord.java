package jclient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A record of market data that observers follow. Observers are kept in the order of the index
 * they were added at; a change is passed to them with its reason or row index.
 */
public class BaseRecord {

    private final List<RecordObserver> observers = new CopyOnWriteArrayList<>();

    /** Adds the observer at the index in the list, or at its end when the index is out of range. */
    public synchronized void addObserver( RecordObserver observer, int index) {
        if ( observer == null || observers.contains( observer)) {
            return;
        }
        if ( index >= 0 && index < observers.size()) {
            observers.add( index, observer);
        } else {
            observers.add( observer);
        }
    }

    public void addObserver( RecordObserver observer) {
        addObserver( observer, -1);
    }

    public synchronized void removeObserver( RecordObserver observer) {
        observers.remove( observer);
    }

    /** The contract the record is about; null for a record of no contract. */
    public Contract2 getContract() {
        return null;
    }

    /** The depth book the record holds, both sides merged; a record without depth holds an empty one. */
    public synchronized lannovio.AskBidPair getMergedBook() {
        if ( emptyBook == null) {
            emptyBook = new lannovio.AskBidPair( String.valueOf( getContract()));
        }
        return emptyBook;
    }

    private lannovio.AskBidPair emptyBook;

    /** The observers in order. */
    public List<RecordObserver> getObservers() {
        return observers;
    }

    public boolean hasObservers() {
        return !observers.isEmpty();
    }

    /** Tells the observers that take updates of the change, with its reason or row index. */
    protected void notifyReason( Integer reason) {
        for ( RecordObserver o : observers) {
            if ( o instanceof ServerMessage) {
                ( (ServerMessage) o).onUpdate( this, reason);
            }
        }
    }
}
