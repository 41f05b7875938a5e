package ixnorel;

import java.util.LinkedHashMap;
import java.util.Map;

import jclient.ClientConfig;
import jclient.ClientContext;

/**
 * A backend order session: whether it is open, and the orders it holds with the error each
 * rejected one got. The static checks tell which clock order times are entered in.
 */
public class RequestContext {
    private static final org.apache.logging.log4j.Logger LOG = org.apache.logging.log4j.LogManager.getLogger(RequestContext.class);

    /** The log of the backend order sessions. */
    public static org.apache.logging.log4j.Logger getLogger() {
        return LOG;
    }

    private final int id;
    private volatile boolean open = true;
    private final Map<Long, AwayConnectionListener> orders = new LinkedHashMap<>();
    private final Map<Long, AwayConnectionListener> rejected = new LinkedHashMap<>();
    private int errorCode;
    private AwayConnectionListener error;

    public RequestContext(int id) {
        this(id, 0);
    }

    /** A session of the API client with the id, speaking the server version it agreed. */
    public RequestContext(int id, int serverVersion) {
        this.id = id;
        this.serverVersion = serverVersion;
    }

    private final int serverVersion;
    /** The calendar replies sent to the client, by request id. */
    private final Map<Long, String> replies = new LinkedHashMap<>();

    public int getId() {
        return id;
    }

    /** The id the API client connected with. */
    public int getClientId() {
        return id;
    }

    /** The server version agreed with the client; later messages carry more fields. */
    public int getServerVersion() {
        return serverVersion;
    }

    /** Answers the request with the error. */
    public void sendError(int requestId, AwayConnectionListener error) {
        reject((long) requestId, error);
    }

    /** Answers the request with the WSH meta data JSON. */
    public synchronized void sendWshMetaData(int requestId, String json) {
        replies.put((long) requestId, json);
    }

    /** Answers the request with the WSH event data JSON. */
    public synchronized void sendWshEventData(int requestId, String json) {
        replies.put((long) requestId, json);
    }

    /** The reply sent for the request, or null. */
    public synchronized String replyOf(long requestId) {
        return replies.get(requestId);
    }

    /** The contracts sent as details to the client, by request id. */
    private final Map<Long, java.util.List<jclient.Contract2>> details = new LinkedHashMap<>();

    /** The session the client's requests run in. */
    public ClientContext getSession() {
        return ClientContext.getInstance();
    }

    /** Answers the request with the details of one contract. */
    public synchronized void sendContractDetails(int requestId, jclient.Contract2 contract) {
        details.computeIfAbsent((long) requestId, k -> new java.util.ArrayList<>()).add(contract);
    }

    /** Ends the contract details answer of the request; the reply is the number of contracts sent. */
    public synchronized void sendContractDetailsEnd(int requestId) {
        java.util.List<jclient.Contract2> sent = details.get((long) requestId);
        replies.put((long) requestId, String.valueOf(sent == null ? 0 : sent.size()));
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    /** Adds an order to the session. */
    public synchronized void add(long orderId) {
        orders.put(orderId, null);
    }

    /** Marks the order rejected with the reason. */
    public synchronized void reject(long orderId, AwayConnectionListener reason) {
        rejected.put(orderId, reason);
    }

    /** Rejects the whole session with the error code and reason. */
    public synchronized void reject(int errorCode, AwayConnectionListener reason) {
        this.errorCode = errorCode;
        this.error = reason;
    }

    /** Removes the order from the session. */
    public synchronized void remove(long orderId) {
        orders.remove(orderId);
        rejected.remove(orderId);
        replies.remove(orderId);
        details.remove(orderId);
    }

    /** The reason the order was rejected, or null. */
    public synchronized AwayConnectionListener rejectionOf(long orderId) {
        return rejected.get(orderId);
    }

    /** The code the session was rejected with; 0 while it was not. */
    public synchronized int getErrorCode() {
        return errorCode;
    }

    public synchronized AwayConnectionListener getError() {
        return error;
    }

    /** True where order times are entered in the exchange's zone. */
    public static boolean usesExchangeTime() {
        ClientConfig config = ClientContext.getInstance().config();
        return config != null && !config.ignoresTimeZones() && !config.getBoolean("useLocalTime");
    }

    /** True where order times are entered in the user's own zone. */
    public static boolean usesLocalTime() {
        ClientConfig config = ClientContext.getInstance().config();
        return config != null && !config.ignoresTimeZones() && config.getBoolean("useLocalTime");
    }
}
