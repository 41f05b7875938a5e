package jclient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The sync and reverse sync modes in force for the session. The settings page stores the user's
 * choice and then applies it here; listeners are told when a mode changes.
 */
public class SyncManager {

    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean sync;
    private volatile boolean reverseSync;

    public SyncManager( boolean sync, boolean reverseSync) {
        this.sync = sync;
        this.reverseSync = reverseSync;
    }

    public boolean isSync() {
        return sync;
    }

    /** Puts sync on or off; listeners hear of a change only. */
    public void setSync( boolean sync) {
        if ( this.sync != sync) {
            this.sync = sync;
            fireChanged();
        }
    }

    public boolean isReverseSync() {
        return reverseSync;
    }

    /** Puts reverse sync on or off; listeners hear of a change only. */
    public void setReverseSync( boolean reverseSync) {
        if ( this.reverseSync != reverseSync) {
            this.reverseSync = reverseSync;
            fireChanged();
        }
    }

    public void addChangeListener( ChangeListener listener) {
        listeners.add( listener);
    }

    public void removeChangeListener( ChangeListener listener) {
        listeners.remove( listener);
    }

    private void fireChanged() {
        ChangeEvent event = new ChangeEvent( this);
        for ( ChangeListener listener : listeners) {
            listener.stateChanged( event);
        }
    }
}
