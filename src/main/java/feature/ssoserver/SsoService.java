package feature.ssoserver;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jclient.ClientContext;

import jconnection.Connection;
import jconnection.MessageHandler2;

import jfix.ProxyMessage;

/**
 * The session's single sign-on exchange with the server. A request names a web action; the
 * reply carries the address to open and the ticket that signs the user in there. One service
 * belongs to each server connection and is registered with it.
 */
public class SsoService implements MessageHandler2 {

    private static final Logger LOG = LogManager.getLogger(SsoService.class);

    /** Application message type tag and the codes of the request and its reply. */
    static final int TAG_MSG_TYPE = 6040;
    static final int SSO_REQUEST = 190;
    static final int SSO_REPLY = 191;
    /** Fields of the exchange. */
    static final int TAG_REQUEST_ID = 6556;
    static final int TAG_ACTION = 6557;
    static final int TAG_SERVICE = 6558;
    static final int TAG_ARGS = 6559;
    static final int TAG_URL = 6560;
    static final int TAG_TOKEN = 6561;
    static final int TAG_USER = 6562;
    static final int TAG_ERROR = 58;

    /** Property names of a ticket, as the web panels read them. */
    public static final String URL_PROPERTY = "XYZAB_WEB_APP_ACTION";
    public static final String USER_PROPERTY = "USERID";
    public static final String TOKEN_PROPERTY = "TOKEN";

    /** The action asked for when a web panel only needs a signed-in session. */
    static final String SESSION_ACTION = "SESSION";

    private final Connection connection;
    private final Map<String, CompletableFuture<Properties>> pending = new ConcurrentHashMap<>();

    SsoService(Connection connection) {
        this.connection = connection;
        connection.addMessageHandler(this);
    }

    /** The service of the session's server connection, or null while not connected. */
    public static SsoService current() {
        if (!ClientContext.hasInstance()) {
            return null;
        }
        twslaunch.jconnection.Connection server = ClientContext.getInstance().getServerConnection();
        if (server == null) {
            return null;
        }
        synchronized (server) {
            SsoService service = server.lookup(SsoService.class);
            if (service == null) {
                Connection channel = server.lookup(Connection.class);
                if (channel == null) {
                    return null;
                }
                service = new SsoService(channel);
                server.register(SsoService.class, service);
            }
            return service;
        }
    }

    /** Whether a request is still waiting for its reply. */
    public boolean isPending() {
        return !pending.isEmpty();
    }

    /** Asks for a ticket to the action; the future fails when the server refuses or is away. */
    public CompletableFuture<Properties> request(String action, String service, String args) {
        CompletableFuture<Properties> future = new CompletableFuture<>();
        if (!connection.isConnected()) {
            future.completeExceptionally(new IllegalStateException("Not connected"));
            return future;
        }
        SsoRequest request = new SsoRequest(action, service, args);
        pending.put(request.getRequestId(), future);
        if (!connection.send(request)) {
            pending.remove(request.getRequestId());
            future.completeExceptionally(new IllegalStateException("Sending " + request + " failed"));
        }
        return future;
    }

    /** A ticket for a signed-in web session; forceNew asks the server for a fresh one. */
    public CompletableFuture<Properties> requestProperties(boolean forceNew) {
        return request(SESSION_ACTION, null, forceNew ? "new=1" : null);
    }

    /** Runs the action: its page opens signed in once the ticket arrives. */
    public void show(SsoAction action) {
        action.perform();
    }

    @Override
    public boolean isMessageType(int type) {
        return type == SSO_REPLY;
    }

    @Override
    public void onMessage(int type, ProxyMessage msg) {
        String id = msg.getField(TAG_REQUEST_ID);
        CompletableFuture<Properties> future = id != null ? pending.remove(id) : null;
        if (future == null) {
            LOG.warn("SSO reply for unknown request {}", id);
            return;
        }
        String url = msg.getField(TAG_URL);
        if (url == null || url.isEmpty()) {
            String error = msg.getField(TAG_ERROR);
            future.completeExceptionally(new IllegalStateException(error != null ? error : "SSO refused"));
            return;
        }
        Properties properties = new Properties();
        properties.setProperty(URL_PROPERTY, url);
        putIfPresent(properties, USER_PROPERTY, msg.getField(TAG_USER));
        putIfPresent(properties, TOKEN_PROPERTY, msg.getField(TAG_TOKEN));
        future.complete(properties);
    }

    private static void putIfPresent(Properties properties, String key, String value) {
        if (value != null) {
            properties.setProperty(key, value);
        }
    }
}
