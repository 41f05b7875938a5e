/*
 * Routes each request's response or rejection to the observer registered for that request id, and
 * delivers it at most once per registration. Every callback removes the entry before forwarding,
 * so a later callback for the same id finds nothing and returns silently. Observers are added from
 * outside through register, keyed by the id the transporter assigned. destroy rejects every
 * still-pending request with the status "Shutdown" and leaves the map empty.
 */
package bravania;

import com.ib.jolt.util.Destroyable;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ObserverDispatcher implements OdmTransporterObserverITF, Destroyable {

    /**
     * Request id to waiting observer; registering an id that is already present replaces the
     * earlier observer without notifying it.
     */
    private final Map<Long, OdmTransporterObserverITF> observers = Collections.synchronizedMap( new HashMap<>() );

    public void register( long requestId, OdmTransporterObserverITF observer) {
        observers.put( requestId, observer);
    }

    @Override
    public void destroy() {
        Set<Map.Entry<Long, OdmTransporterObserverITF>> items;
        synchronized( observers) {
            // copy before clearing, the entry set is a live view
            items = new HashMap<>( observers).entrySet();
            observers.clear();
        }
        // Observers are called after the lock is released, so their callbacks never run while the
        // map's monitor is held, and any that call back in find the map already empty.
        for ( Map.Entry<Long, OdmTransporterObserverITF> entry : items) {
            entry.getValue().onRequestRejected( entry.getKey(), "Shutdown");
        }
    }
    
    
    /** {@inheritDoc} */
    @Override
    public void onRequestRejected( long requestId, String statusName) {
        // Using remove rather than get makes delivery one-shot; an unknown or already handled id
        // is ignored.
        OdmTransporterObserverITF observerITF = observers.remove( requestId);
        if ( observerITF == null)
            return;
        observerITF.onRequestRejected( requestId, statusName);
    }

    /** {@inheritDoc} */
    @Override
    public void onResponseReady( long requestId, String responseText) {
        OdmTransporterObserverITF observerITF = observers.remove( requestId);
        if ( observerITF == null)
            return;
        observerITF.onResponseReady( requestId, responseText);

    }

    /** {@inheritDoc} */
    @Override
    public void onResponseReady( long requestId, Map<String, List<String>> headers, byte[] body) {
        OdmTransporterObserverITF observerITF = observers.remove( requestId);
        if ( observerITF == null)
            return;
        observerITF.onResponseReady( requestId, headers, body);
    }

}
