package jclient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

/**
 * Tells the registered views that the session's data must be shown again, for instance after the
 * connection to the server came back. Listeners run on the event thread.
 */
public class RefreshNotifier {

    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    public void addListener( Runnable listener) {
        if (listener != null) {
            listeners.add( listener);
        }
    }

    public void removeListener( Runnable listener) {
        listeners.remove( listener);
    }

    /** Runs every listener on the event thread. */
    public void fireRefresh() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater( this::fireRefresh);
            return;
        }
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
