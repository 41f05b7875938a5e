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
        notifyObservers( DeepRecordObservable.Scope.ALL, reason);
    }

    /**
     * Tells the observers in the scope that take updates of the change; the TWS scope is the
     * observers of the application's own screens, those not marked as feeding API clients.
     */
    protected void notifyObservers( DeepRecordObservable.Scope scope, Integer reason) {
        for ( RecordObserver o : observers) {
            if ( o instanceof ServerMessage && ( scope != DeepRecordObservable.Scope.TWS || isTwsObserver( o))) {
                ( (ServerMessage) o).onUpdate( this, reason);
            }
        }
    }

    private static boolean isTwsObserver( RecordObserver o) {
        return !( o instanceof jclient.record.MarketBook.ApiObserver);
    }

    /** Some observer of the application's own screens follows the record. */
    public boolean hasTwsObservers() {
        for ( RecordObserver o : observers) {
            if ( isTwsObserver( o)) {
                return true;
            }
        }
        return false;
    }

    private volatile boolean disposed;
    private volatile List attachments;
    private volatile jclient.record.RecordStateListener stateListener;

    /** Marks the record as no longer used: its subscription is to be ended. */
    public void dispose() {
        disposed = true;
    }

    public boolean isDisposed() {
        return disposed;
    }

    /** The attachments sent along with the record's requests; null for none. */
    public List getAttachments() {
        return attachments;
    }

    public void setAttachments( List attachments) {
        this.attachments = attachments;
    }

    /** The party the record's requests are made for: the record itself. */
    public Object getRequester() {
        return this;
    }

    /** Sets the listener told when the record's subscription state changes; null for none. */
    public void setStateListener( jclient.record.RecordStateListener listener) {
        stateListener = listener;
    }

    /** A request of the record went out, so its subscription state changed: the state listener is told. */
    protected void onRequestSent() {
        jclient.record.RecordStateListener listener = stateListener;
        if ( listener != null) {
            listener.onStateChanged( this);
        }
    }
}
