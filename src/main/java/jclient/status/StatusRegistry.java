package jclient.status;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The dialogs and windows that are open, in the order they opened, for the status bar's window
 * list. Listeners hear of every window added or removed.
 */
public class StatusRegistry {

    private final List<Window> windows = new CopyOnWriteArrayList<>();
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();

    public StatusRegistry() {
    }

    public void register( Window window) {
        if ( window != null && !windows.contains( window)) {
            windows.add( window);
            fire();
        }
    }

    public void unregister( Window window) {
        if ( windows.remove( window)) {
            fire();
        }
    }

    /** The windows open now, oldest first. */
    public List<Window> getWindows() {
        return new ArrayList<>( windows);
    }

    public boolean contains( Window window) {
        return windows.contains( window);
    }

    public void addChangeListener( ChangeListener listener) {
        listeners.add( listener);
    }

    public void removeChangeListener( ChangeListener listener) {
        listeners.remove( listener);
    }

    private void fire() {
        ChangeEvent e = new ChangeEvent( this);
        for ( ChangeListener l : listeners) {
            l.stateChanged( e);
        }
    }
}
