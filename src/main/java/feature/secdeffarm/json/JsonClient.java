package feature.secdeffarm.json;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.ClientContext;

import jconnection.Connection;
import jconnection.ConnectionListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Sends JSON requests of one client over the server connection (through the connection's request
 * dispatcher, which routes the replies to each request's handler) and tells its listeners when the
 * connection comes and goes.
 */
public final class JsonClient implements ConnectionListener {

    private static final Logger LOG = LogManager.getLogger(JsonClient.class);

    private final ClientContext context;
    private final List<feature.fyi.lib.model.ConnectionListener> listeners = new CopyOnWriteArrayList<>();
    private Connection watched;

    private JsonClient(ClientContext context) {
        this.context = context;
    }

    public static JsonClient create(ClientContext context) {
        return new JsonClient(context);
    }

    /** Sends the request; false when there is no server connection or the dispatcher refused it. */
    public boolean send(JsonRequestMessage request) {
        try {
            return RequestDispatcher.get(context).send(request);
        } catch (IllegalStateException e) {
            LOG.warn("JSON request {} not sent: {}", request, e.getMessage());
            return false;
        }
    }

    /** Cancels the replies of a request still waiting for them. */
    public void cancel(String requestId) {
        try {
            RequestDispatcher.get(context).cancel(requestId);
        } catch (IllegalStateException e) {
            LOG.debug("JSON request {} not cancelled: {}", requestId, e.getMessage());
        }
    }

    public synchronized void addListener(feature.fyi.lib.model.ConnectionListener listener) {
        listeners.add(listener);
        if (watched == null) {
            try {
                watched = RequestDispatcher.get(context).getConnection();
                watched.addListener(this);
            } catch (IllegalStateException e) {
                LOG.debug("No server connection to watch yet: {}", e.getMessage());
            }
        }
    }

    public synchronized void removeListener(feature.fyi.lib.model.ConnectionListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && watched != null) {
            watched.removeListener(this);
            watched = null;
        }
    }

    @Override
    public void onConnected() {
        for (feature.fyi.lib.model.ConnectionListener listener : listeners) {
            listener.onConnect();
        }
    }

    @Override
    public void onDisconnected() {
        for (feature.fyi.lib.model.ConnectionListener listener : listeners) {
            listener.onDisconnect();
        }
    }
}
