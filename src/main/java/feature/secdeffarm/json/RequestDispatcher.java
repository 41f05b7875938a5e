package feature.secdeffarm.json;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jclient.ClientContext;

import jconnection.Connection;
import jconnection.ConnectionListener;
import jconnection.MessageHandler2;

import jfix.ProxyMessage;

/**
 * Sends the JSON requests of a server connection and hands each reply to the handler of the
 * request it answers, found by the request id. A request that waits for a single reply fails
 * with a timeout when none comes; all pending requests fail when the connection goes away. One
 * dispatcher belongs to each connection and is registered with it.
 */
public final class RequestDispatcher implements MessageHandler2, ConnectionListener {
    private static final Logger LOG = LogManager.getLogger(RequestDispatcher.class);
    /** How long a request waits for its single reply. */
    private static final long TIMEOUT_SECONDS = 60;
    private static final Map<Connection, WeakReference<RequestDispatcher>> DISPATCHERS = new WeakHashMap<>();
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "JsonRequestTimeouts");
        t.setDaemon(true);
        return t;
    });

    private final Connection connection;
    private final Map<String, Pending> pending = new ConcurrentHashMap<>();

    /** A request waiting for replies, with its timeout while it waits for a single one. */
    private static final class Pending {
        final JsonRequestMessage request;
        final JsonResponseHandler handler;
        ScheduledFuture<?> timeout;

        Pending(JsonRequestMessage request, JsonResponseHandler handler) {
            this.request = request;
            this.handler = handler;
        }
    }

    private RequestDispatcher(Connection connection) {
        this.connection = connection;
        connection.addMessageHandler(this);
        connection.addListener(this);
    }

    /** The dispatcher of the connection. */
    public static RequestDispatcher forConnection(Connection connection) {
        if (connection == null) {
            throw new IllegalStateException("No server connection");
        }
        synchronized (DISPATCHERS) {
            WeakReference<RequestDispatcher> ref = DISPATCHERS.get(connection);
            RequestDispatcher dispatcher = ref == null ? null : ref.get();
            if (dispatcher == null) {
                dispatcher = new RequestDispatcher(connection);
                DISPATCHERS.put(connection, new WeakReference<>(dispatcher));
            }
            return dispatcher;
        }
    }

    /** The dispatcher of the session's server connection. */
    public static RequestDispatcher get(ClientContext context) {
        return forConnection(connectionOf(context));
    }

    public static RequestDispatcher forClient(ClientContext context) {
        return get(context);
    }

    public static RequestDispatcher getInstance(ClientContext context) {
        return get(context);
    }

    private static Connection connectionOf(ClientContext context) {
        twslaunch.jconnection.Connection server = context == null ? null : context.getServerConnection();
        Connection channel = server == null ? null : server.lookup(Connection.class);
        if (channel == null && ClientContext.hasInstance()) {
            channel = ClientContext.getConnection();
        }
        return channel;
    }

    public Connection getConnection() {
        return connection;
    }

    /**
     * Sends the request; its replies go to the handler it creates. Returns false when it could not
     * be sent, in which case the handler has already been told.
     */
    public boolean send(JsonRequestMessage request) {
        JsonResponseHandler handler = request.createHandler();
        Pending entry = handler == null ? null : new Pending(request, handler);
        if (entry != null) {
            pending.put(request.getId(), entry);
        }
        if (!connection.isConnected() || !connection.send(request)) {
            if (entry != null) {
                pending.remove(request.getId());
                deliverError(handler, new RequestException("Sending " + request + " failed: not connected"));
            } else {
                LOG.warn("Sending {} failed: not connected", request);
            }
            return false;
        }
        if (entry != null && !handler.isPersistent()) {
            entry.timeout = TIMER.schedule(() -> expire(request.getId()), TIMEOUT_SECONDS, TimeUnit.SECONDS);
        }
        return true;
    }

    public boolean submit(JsonRequestMessage request) {
        return send(request);
    }

    public boolean dispatch(JsonRequestMessage request) {
        return send(request);
    }

    /** Stops handing replies of the request to its handler, e.g. when a subscription ends. */
    public void cancel(String requestId) {
        Pending entry = pending.remove(requestId);
        if (entry != null && entry.timeout != null) {
            entry.timeout.cancel(false);
        }
    }

    /** Whether replies of the request are still awaited. */
    public boolean isPending(String requestId) {
        return pending.containsKey(requestId);
    }

    private void expire(String requestId) {
        Pending entry = pending.remove(requestId);
        if (entry != null) {
            deliverError(entry.handler, new RequestTimeoutException("No reply to " + entry.request + " within " + TIMEOUT_SECONDS + " s"));
        }
    }

    @Override
    public boolean isMessageType(int type) {
        return type == JsonRequestMessage.REPLY || type == JsonRequestMessage.ERROR_REPLY;
    }

    @Override
    public void onMessage(int type, ProxyMessage msg) {
        String id = msg.getField(JsonRequestMessage.TAG_REQUEST_ID);
        Pending entry = id == null ? null : pending.get(id);
        if (entry == null) {
            LOG.debug("JSON reply for unknown request {}", id);
            return;
        }
        // A single-reply request, and any request the service refused, is done with this reply.
        if (!entry.handler.isPersistent() || type == JsonRequestMessage.ERROR_REPLY) {
            pending.remove(id);
            if (entry.timeout != null) {
                entry.timeout.cancel(false);
            }
        }
        try {
            entry.handler.onMessage(type, msg);
        } catch (Exception e) {
            LOG.error("Handling the reply to {} failed", entry.request, e);
            deliverError(entry.handler, new RequestException("Bad reply to " + entry.request + ": " + e.getMessage(), e));
        }
    }

    @Override
    public void onDisconnected() {
        List<Pending> lost;
        synchronized (pending) {
            lost = new ArrayList<>(pending.values());
            pending.clear();
        }
        for (Pending entry : lost) {
            if (entry.timeout != null) {
                entry.timeout.cancel(false);
            }
            deliverError(entry.handler, new RequestException("Connection lost before the reply to " + entry.request));
        }
    }

    private static void deliverError(JsonResponseHandler handler, JsonRequestException e) {
        try {
            handler.onError(e);
        } catch (RuntimeException ex) {
            LOG.error("Error handler failed", ex);
        }
    }
}
