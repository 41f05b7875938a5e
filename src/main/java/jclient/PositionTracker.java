package jclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jutils.Quantity;

/**
 * Keeps the positions of the account it is subscribed to, by contract id, as the server reports
 * them, and tells its listeners of each change.
 */
public class PositionTracker {

    private final Map<Integer, Quantity> positions = new ConcurrentHashMap<>();
    private final CopyOnWriteArrayList<Runnable> listeners = new CopyOnWriteArrayList<>();

    public PositionTracker() {
    }

    /** A position of the contract changed; a zero or unset size removes it. */
    public void onPosition( int conid, Quantity size) {
        if ( size == null || !size.isValid() || size.doubleValue() == 0) {
            positions.remove( conid);
        } else {
            positions.put( conid, size);
        }
        fire();
    }

    /** The account's positions were dropped, for instance when unsubscribed. */
    public void clear() {
        positions.clear();
        fire();
    }

    /** The position in the contract, zero when there is none. */
    public Quantity getPosition( int conid) {
        Quantity q = positions.get( conid);
        return q != null ? q : Quantity.ZERO;
    }

    public boolean hasPosition( int conid) {
        return positions.containsKey( conid);
    }

    public int size() {
        return positions.size();
    }

    public void addListener( Runnable listener) {
        listeners.addIfAbsent( listener);
    }

    public void removeListener( Runnable listener) {
        listeners.remove( listener);
    }

    private void fire() {
        for ( Runnable l : listeners) {
            l.run();
        }
    }
}
