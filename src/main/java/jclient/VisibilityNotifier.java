package jclient;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import feature.welcome.VisibilityListener;

/**
 * Tells listeners once the session's main window is shown. A listener added while the window is
 * already showing is told at once; the others wait until the window opens. Each listener is told
 * once, on the event thread.
 */
public class VisibilityNotifier {

    private final ClientContext context;
    private final List<VisibilityListener> pending = new ArrayList<>();
    private final AWTEventListener windowWatcher = this::onWindowEvent;
    private boolean watching;

    public VisibilityNotifier( ClientContext context) {
        this.context = context;
    }

    /** Tells the listener when the main window is shown, or at once when it already is. */
    public void addListener( VisibilityListener listener) {
        if ( isMainWindowShowing()) {
            SwingUtilities.invokeLater( listener::onVisible);
            return;
        }
        synchronized ( pending) {
            pending.add( listener);
            if ( !watching) {
                watching = true;
                Toolkit.getDefaultToolkit().addAWTEventListener( windowWatcher, AWTEvent.WINDOW_EVENT_MASK);
            }
        }
        // The window may have opened between the check above and the registration.
        if ( isMainWindowShowing()) {
            SwingUtilities.invokeLater( this::firePending);
        }
    }

    /** Drops a listener that has not been told yet. */
    public void removeListener( VisibilityListener listener) {
        synchronized ( pending) {
            pending.remove( listener);
        }
    }

    private boolean isMainWindowShowing() {
        JFrame frame = context.getMainFrame();
        return frame != null && frame.isShowing();
    }

    private void onWindowEvent( AWTEvent event) {
        if ( event.getID() == WindowEvent.WINDOW_OPENED && event.getSource() == context.getMainFrame()) {
            firePending();
        }
    }

    private void firePending() {
        List<VisibilityListener> listeners;
        synchronized ( pending) {
            listeners = new ArrayList<>( pending);
            pending.clear();
            if ( watching) {
                watching = false;
                Toolkit.getDefaultToolkit().removeAWTEventListener( windowWatcher);
            }
        }
        for ( VisibilityListener listener : listeners) {
            listener.onVisible();
        }
    }
}
