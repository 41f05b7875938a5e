package jclient;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JFrame;

import twslaunch.autorestart.AutoRestart;

/**
 * The closing and restarting of the session: windows ask it whether the application is shutting
 * down, and a restart marks the restart as asked for, ends the session and closes the main window
 * so the launcher starts the program again.
 */
public class SessionLifecycle {

    private final ClientContext context;
    private final PropertyChangeSupport listeners = new PropertyChangeSupport( this);
    private volatile boolean closing;

    public SessionLifecycle( ClientContext context) {
        this.context = context;
    }

    /** True once the application has begun shutting down. */
    public boolean isClosing() {
        return closing;
    }

    public boolean isExiting() {
        return closing;
    }

    public boolean isShuttingDown() {
        return closing;
    }

    public void setClosing( boolean closing) {
        boolean old = this.closing;
        this.closing = closing;
        listeners.firePropertyChange( "closing", old, closing);
    }

    /** Ends the session and closes the main window with a restart asked for. */
    public void restart() {
        if ( !AutoRestart.requestRestart()) {
            return;
        }
        setClosing( true);
        context.close( true);
        JFrame frame = ClientContext.getMainWindow();
        if ( frame != null) {
            frame.dispose();
        }
    }

    public void addListener( PropertyChangeListener listener) {
        listeners.addPropertyChangeListener( listener);
    }

    public void removeListener( PropertyChangeListener listener) {
        listeners.removePropertyChangeListener( listener);
    }
}
