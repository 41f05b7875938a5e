package jclient;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Whether a page has what it needs to be shown: its rows arrived from the server and it was laid
 * out. A page that is not ready stays the visible one until it is.
 */
public class PageState {

    private final PropertyChangeSupport listeners = new PropertyChangeSupport( this);
    private volatile boolean ready;

    public boolean isReady() {
        return ready;
    }

    /** A page that is not ready takes no edits. */
    public boolean isLocked() {
        return !ready;
    }

    /** Marks the page ready or not; listeners hear "ready". */
    public void setReady( boolean ready) {
        boolean old = this.ready;
        this.ready = ready;
        listeners.firePropertyChange( "ready", old, ready);
    }

    public void addListener( PropertyChangeListener l) {
        listeners.addPropertyChangeListener( l);
    }

    public void removeListener( PropertyChangeListener l) {
        listeners.removePropertyChangeListener( l);
    }
}
