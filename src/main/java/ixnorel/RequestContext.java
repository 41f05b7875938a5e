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
        this.id = id;
    }

    public int getId() {
        return id;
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
