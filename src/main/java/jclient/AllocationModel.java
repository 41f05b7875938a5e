package jclient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The state of the model allocation window: whether allocating to the models is switched on.
 * Listeners hear of every change.
 */
public class AllocationModel {

    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean allocationEnabled;

    /** Whether investments go to the models now; when off, the user is asked before allocating. */
    public boolean isAllocationEnabled() {
        return allocationEnabled;
    }

    public void setAllocationEnabled( boolean enabled) {
        if ( allocationEnabled == enabled) {
            return;
        }
        allocationEnabled = enabled;
        for ( Runnable listener : listeners) {
            listener.run();
        }
    }

    public void addListener( Runnable listener) {
        listeners.add( listener);
    }

    public void removeListener( Runnable listener) {
        listeners.remove( listener);
    }
}
