package scanner;

import java.util.ArrayList;
import java.util.List;

import rallero.MarketDataRequest;

/**
 * The scan requests that wait for the scanner parameters. The first one to wait makes the
 * registry query the parameters; those that join later wait for the same answer. A wait without
 * a request of its own is kept as the queue itself.
 */
public class RequestQueue implements MarketDataRequest {

    private final ScannerSubscriptions owner;
    private final List<MarketDataRequest> waiting = new ArrayList<>();

    public RequestQueue(ScannerSubscriptions owner) {
        this.owner = owner;
    }

    /** Adds the request; true when others already wait, so the parameter query is out. */
    public synchronized boolean enqueue(MarketDataRequest request) {
        boolean queryOut = !waiting.isEmpty();
        MarketDataRequest entry = request == null ? this : request;
        if (!waiting.contains(entry)) {
            waiting.add(entry);
        }
        return queryOut;
    }

    /** The request got its parameters (or left); a wait of the queue itself ends with it. */
    public synchronized void dequeue(MarketDataRequest request) {
        waiting.remove(request == null ? this : request);
        if (owner.hasParameters()) {
            waiting.remove(this);
        }
    }

    public synchronized boolean isWaiting(MarketDataRequest request) {
        return waiting.contains(request);
    }

    public synchronized int size() {
        return waiting.size();
    }

    @Override
    public String getRequestId() {
        return "parameters";
    }
}
