package jclient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jutils.Listener;

/**
 * Counts the notifications of the session the user has not looked at yet, and tells the
 * registered listeners (e.g. the toolbar badge) the new count on every change.
 */
public class NotificationTracker {

    private final List<Listener<Integer>> listeners = new CopyOnWriteArrayList<>();

    /** Null until the first notification is counted or the count is set. */
    private volatile Integer count;

    /** The unseen notifications; null while nothing was counted yet. */
    public Integer getCount() {
        return count;
    }

    /** Sets the unseen count (null or negative clears it) and tells the listeners. */
    public void setCount( Integer value) {
        synchronized ( this) {
            count = value == null || value < 0 ? null : value;
        }
        fire();
    }

    /** Counts one more notification. */
    public void increment() {
        synchronized ( this) {
            count = count == null ? 1 : count + 1;
        }
        fire();
    }

    /** The user saw all notifications: the count goes back to zero. */
    public void reset() {
        synchronized ( this) {
            count = 0;
        }
        fire();
    }

    public void addListener( Listener<Integer> listener) {
        if ( listener != null && !listeners.contains( listener)) {
            listeners.add( listener);
        }
    }

    public void removeListener( Listener<Integer> listener) {
        listeners.remove( listener);
    }

    private void fire() {
        Integer value = count;
        for ( Listener<Integer> listener : listeners) {
            listener.onEvent( value);
        }
    }
}
