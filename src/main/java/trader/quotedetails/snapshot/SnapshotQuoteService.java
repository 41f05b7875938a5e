package trader.quotedetails.snapshot;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import feature.messages.Message2;

import jclient.Contract2;

/**
 * Paces snapshot quote requests: one request per interval, and the message the server sent back
 * for a contract's last snapshot, shown once.
 */
public class SnapshotQuoteService {
    /** Least time between two snapshot requests. */
    public static final long MIN_INTERVAL_MS = 5000;

    private volatile long lastRequest;
    private final Map<Contract2, Message2> messages = new ConcurrentHashMap<>();

    /** Milliseconds until another snapshot may be requested; 0 when one may be now. */
    public long getThrottleDelay() {
        long elapsed = System.currentTimeMillis() - lastRequest;
        return Math.max(0, MIN_INTERVAL_MS - elapsed);
    }

    /** Notes that a snapshot was requested now. */
    public void onRequest() {
        lastRequest = System.currentTimeMillis();
    }

    /** Keeps the server's message about the contract's snapshot. */
    public void setMessage(Contract2 contract, Message2 message) {
        if (message == null) {
            messages.remove(contract);
        } else {
            messages.put(contract, message);
        }
    }

    /** The message kept for the contract, taken so it shows once; null when there is none. */
    public Message2 getMessage(Contract2 contract) {
        return contract == null ? null : messages.remove(contract);
    }
}
