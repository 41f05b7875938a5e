package jclient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import talrenex.DataRow;
import talrenex.ExecutionListener;

/**
 * Hands the fills of the session's orders, as their execution reports arrive, to the registered
 * listeners. A failing listener is logged and does not keep the others from hearing the fill.
 */
public class FillService {

    private static final Logger LOG = LogManager.getLogger();

    private final List<ExecutionListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener( ExecutionListener listener) {
        if ( listener != null && !listeners.contains( listener)) {
            listeners.add( listener);
        }
    }

    public void removeListener( ExecutionListener listener) {
        listeners.remove( listener);
    }

    /** A fill arrived; trapped when it came for an order not sent from this session. */
    public void fireFill( DataRow fill, boolean trapped) {
        for ( ExecutionListener listener : listeners) {
            try {
                listener.onFill( fill, trapped);
            } catch ( RuntimeException e) {
                LOG.error( "Fill listener failed", e);
            }
        }
    }
}
