package jclient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** How the main window shows its pages; listeners are told when that changes (e.g. the display type). */
public class ViewSettings {

    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();

    public void addChangeListener( ChangeListener listener) {
        listeners.add( listener);
    }

    public void removeChangeListener( ChangeListener listener) {
        listeners.remove( listener);
    }

    /** Tells the listeners the settings changed. */
    public void fireChanged() {
        ChangeEvent event = new ChangeEvent( this);
        for ( ChangeListener listener : listeners) {
            listener.stateChanged( event);
        }
    }
}
