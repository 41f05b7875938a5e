package jalrotor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import trader.common.activity.FilterListener;

/**
 * The account data a portfolio section follows: its listeners are told when that data changes, so
 * the rows that pass the section's filter are shown again.
 */
public class AccountSession {

    /** The session of views that follow no account of their own; disposing it keeps it usable. */
    public static final AccountSession DEFAULT = new AccountSession() {
        @Override
        public void dispose() {
            // shared by every view without a session
        }
    };

    private final List<FilterListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean disposed;

    public void addListener(FilterListener listener) {
        if (!disposed && listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(FilterListener listener) {
        listeners.remove(listener);
    }

    /** Tells the listeners that the data changed. */
    public void fireChanged() {
        for (FilterListener l : listeners) {
            l.onFilterChanged();
        }
    }

    /** Drops the listeners; later listeners are not taken. */
    public void dispose() {
        disposed = true;
        listeners.clear();
    }

    public boolean isDisposed() {
        return disposed;
    }
}
