package twslaunch.jclient.readonly;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Whether the session is read-only, i.e. may not send orders. Listeners are told when it changes.
 */
public class ReadOnlyState {

    private static final List<ReadOnlyListener> listeners = new CopyOnWriteArrayList<>();
    private static volatile boolean readOnly;

    public static void addListener( ReadOnlyListener listener) {
        if ( listener != null && !listeners.contains( listener)) {
            listeners.add( listener);
        }
    }

    public static void removeListener( ReadOnlyListener listener) {
        listeners.remove( listener);
    }

    public static boolean isReadOnly() {
        return readOnly;
    }

    /** Switches the mode and tells the listeners when it changed. */
    public static void setReadOnly( boolean value) {
        if ( readOnly == value) {
            return;
        }
        readOnly = value;
        for ( ReadOnlyListener l : listeners) {
            l.onReadOnlyChanged( value);
        }
    }
}
