/*
 * Holds the main window's title and tells change listeners about it: setTitle turns null into the
 * empty text and fires only when the new text differs from the current one.
 */
package jclient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The title the main window shows. Change listeners hear every change.
 */
public class TitleModel {

    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();
    private volatile String title = "";

    public String getTitle() {
        return title;
    }

    public void setTitle( String title) {
        String next = title == null ? "" : title;
        // Setting the same text, or null while the title is already empty, fires nothing.
        if ( !next.equals( this.title)) {
            this.title = next;
            ChangeEvent event = new ChangeEvent( this);
            // A copy-on-write list lets a listener add or remove listeners while this loop runs.
            for ( ChangeListener l : listeners) {
                l.stateChanged( event);
            }
        }
    }

    public void addChangeListener( ChangeListener listener) {
        listeners.add( listener);
    }

    public void removeChangeListener( ChangeListener listener) {
        listeners.remove( listener);
    }
}
