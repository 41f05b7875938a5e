package ixnorel;

import jclient.ClientContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The connection through which the session serves API clients: it is started and stopped with
 * the API, and carries out the requests the clients send while it runs. Whether API clients are
 * served at all follows the session's "api" feature.
 */
public class EntryFilter {
    private static final Logger LOG = LogManager.getLogger(EntryFilter.class);

    private final ClientContext parent;
    private volatile boolean running;
    private final java.util.List<jconnection.ConnectionObserver> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public EntryFilter(ClientContext parent) {
        this.parent = parent;
    }

    /** The session the connection belongs to. */
    public ClientContext getParent() {
        return parent;
    }

    /** True when the session's features allow API clients. */
    public static boolean isApiAllowed() {
        return ClientContext.hasInstance() && ClientContext.getInstance().getFeatures().isEnabled("api");
    }

    public boolean isConnected() {
        return running;
    }

    public boolean isActive() {
        return running;
    }

    public boolean isRunning() {
        return running;
    }

    /** Starts serving API clients, when the API is allowed. */
    public void startApi() {
        if (!isApiAllowed()) {
            LOG.info("API not allowed; not started{}", describe());
            return;
        }
        running = true;
        LOG.info("API started{}", describe());
        for (jconnection.ConnectionObserver l : listeners) {
            l.onConnected();
        }
    }

    /** Stops serving API clients. */
    public void stopApi() {
        running = false;
        LOG.info("API stopped{}", describe());
        for (jconnection.ConnectionObserver l : listeners) {
            l.onAlert(new twslaunch.jconnection.ConnectionAlert(twslaunch.jconnection.ConnectionAlert.Kind.LOST, "API stopped"));
        }
    }

    /** Tells the listener when the API starts and stops; a listener added while it runs is told at once. */
    public void addListener(jconnection.ConnectionObserver listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (isRunning()) {
            listener.onConnected();
        }
    }

    public void removeListener(jconnection.ConnectionObserver listener) {
        listeners.remove(listener);
    }

    /**
     * Carries out a request of an API client. The hint tells how many more requests the client
     * has queued behind this one; it is logged with a refused request.
     */
    public void process(ExecutionFlags request, int neededCapacityHint) throws ApiException {
        if (!isRunning()) {
            throw new ApiException("API connection is not running; request " + request + " refused (" + neededCapacityHint
                    + " queued)");
        }
        if (!request.run()) {
            AwayConnectionListener error = request.getFailure();
            throw new ApiException(error == null ? 0 : error.getCode(), "request " + request + " failed: "
                    + AwayConnectionListener.toText(error));
        }
    }

    /** Details of the connection added to its description. */
    protected String describe() {
        return " running=" + running;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + describe().trim() + "]";
    }
}
