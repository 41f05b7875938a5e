package feature.slb;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import trader.configuration.data.ConfigListener;

/**
 * The SLB views' refresh hub of the main window: views that show SLB orders register here, and a
 * refresh asks each of them to show its rows again.
 */
public class SlbRefreshHub {
    private final List<ConfigListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener( ConfigListener listener) {
        if ( listener != null && !listeners.contains( listener)) {
            listeners.add( listener);
        }
    }

    public void removeListener( ConfigListener listener) {
        listeners.remove( listener);
    }

    /** Tells every registered view to refresh, in the order they registered. */
    public void refresh() {
        for ( ConfigListener listener : listeners) {
            listener.refresh();
        }
    }
}
