package feature.rss;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jclient.Contract2;

/**
 * One user's handle on the session's story collection, such as a table with a news column. It
 * holds the contracts the user follows; while it is started and enabled, each of them is
 * registered once with the manager's aggregator, so their stories are collected.
 */
public class RssClient {
    private final RssManager manager;
    private final Map<Integer, Contract2> contracts = new LinkedHashMap<>();
    private boolean active;
    private boolean enabled = true;
    private boolean started;
    private boolean registered;
    private boolean closed;

    RssClient(RssManager manager) {
        this.manager = manager;
    }

    /** Whether the user wants stories at all (e.g. its layout shows a news column). */
    public synchronized boolean isActive() {
        return active && !closed;
    }

    synchronized void setActive(boolean active) {
        this.active = active;
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    /** Turns the collection on or off without forgetting the followed contracts. */
    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
        sync();
    }

    public synchronized boolean isStarted() {
        return started;
    }

    /** Starts or stops the registration of the followed contracts with the aggregator. */
    public synchronized void setStarted(boolean started) {
        this.started = started;
        sync();
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    /** The contracts followed, in the order they were added. */
    public synchronized List<Contract2> getContracts() {
        return new ArrayList<>(contracts.values());
    }

    /** Follows the contract; a contract already followed is kept once. */
    synchronized void add(Contract2 contract) {
        if (closed || contracts.containsKey(contract.getConid())) {
            return;
        }
        contracts.put(contract.getConid(), contract);
        if (registered) {
            manager.register(manager.getAggregator(), contract);
        }
    }

    synchronized void remove(Contract2 contract) {
        Contract2 held = contracts.remove(contract.getConid());
        if (held != null && registered) {
            manager.unregister(manager.getAggregator(), held);
        }
    }

    /** Stops, drops every contract and refuses new ones. */
    synchronized void close() {
        started = false;
        sync();
        contracts.clear();
        closed = true;
    }

    /** Brings the aggregator's registrations in line with the started and enabled flags. */
    private void sync() {
        boolean wanted = started && enabled && !closed;
        if (wanted == registered) {
            return;
        }
        registered = wanted;
        for (Contract2 contract : contracts.values()) {
            if (wanted) {
                manager.register(manager.getAggregator(), contract);
            } else {
                manager.unregister(manager.getAggregator(), contract);
            }
        }
    }
}
