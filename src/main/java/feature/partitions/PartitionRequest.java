package feature.partitions;

import feature.partitions.ui.PartitionPositionFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jclient.ClientContext;
import jclient.Contract2;

import jfix.ContractKey;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * One request of a page for the portfolio of a partition source: once started, the callback gets
 * the portfolio when it is loaded, then each change as a position update holding the positions the
 * filter accepts. Positions that left the portfolio or the filter are reported as empty rows, so
 * the page removes them. Cancelling closes the source made for the request.
 */
public class PartitionRequest implements PartitionListener {
    private static final Logger LOG = LogManager.getLogger(PartitionRequest.class);

    private final PartitionSource source;
    private final PartitionPositionFilter filter;
    /** The positions reported so far by conid, with the contract last seen for them. */
    private final Map<Integer, Contract2> reported = new HashMap<>();
    private volatile RequestCallback callback;
    private volatile boolean started;
    private volatile boolean loaded;
    private volatile boolean cancelled;

    public PartitionRequest(PartitionSource source, PartitionPositionFilter filter) {
        this.source = source;
        this.filter = filter;
    }

    public PartitionSource getSource() {
        return source;
    }

    public PartitionPositionFilter getFilter() {
        return filter;
    }

    /** Subscribes to the source; the callback hears of the portfolio and its changes. */
    public void start(RequestCallback callback) {
        if (started || cancelled) {
            return;
        }
        this.callback = callback;
        started = true;
        source.subscribe(this);
    }

    /** Stops the request and closes its source; a callback still waiting is told. */
    public void cancel() {
        if (cancelled) {
            return;
        }
        cancelled = true;
        source.unsubscribe(this, false);
        source.close();
        RequestCallback current = callback;
        if (!loaded && current != null) {
            current.onFailed("cancelled");
        }
    }

    /** Whether the request waits for its portfolio. */
    public boolean isPending() {
        return !loaded && !cancelled;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean isDisposed() {
        return cancelled;
    }

    @Override
    public void onSnapshot(Portfolio portfolio) {
        if (cancelled) {
            return;
        }
        synchronized (reported) {
            reported.clear();
            for (Position position : portfolio.getPositions()) {
                if (accepts(position)) {
                    reported.put(position.getConid(), position.getContract());
                }
            }
        }
        loaded = true;
        RequestCallback current = callback;
        if (current != null) {
            current.onLoaded(portfolio);
        }
    }

    @Override
    public void onUpdate(Portfolio portfolio) {
        if (cancelled || !loaded) {
            return;
        }
        List<Position> changed = new ArrayList<>();
        List<Position> added = new ArrayList<>();
        List<PositionRow> gone = new ArrayList<>();
        synchronized (reported) {
            Map<Integer, Contract2> left = new HashMap<>(reported);
            for (Position position : portfolio.getPositions()) {
                if (!accepts(position)) {
                    continue;
                }
                Integer conid = position.getConid();
                left.remove(conid);
                if (reported.containsKey(conid)) {
                    changed.add(position);
                } else {
                    added.add(position);
                }
                reported.put(conid, position.getContract());
            }
            for (Map.Entry<Integer, Contract2> entry : left.entrySet()) {
                reported.remove(entry.getKey());
                Contract2 contract = entry.getValue() != null ? entry.getValue()
                        : ClientContext.getInstance().getContractCache().find(entry.getKey().intValue());
                ContractKey key = new ContractKey(entry.getKey().intValue(),
                        contract == null ? "" : contract.getSymbol(), contract == null ? "" : contract.getCurrency());
                gone.add(new PositionRow(key, contract, null));
            }
        }
        RequestCallback current = callback;
        if (current != null) {
            current.onUpdate(new PositionUpdate(source, changed, added, gone, portfolio.getCashBalances()));
        }
    }

    @Override
    public void onExpired() {
        RequestCallback current = callback;
        if (!loaded && !cancelled && current != null) {
            LOG.info("Partition source {} expired before it loaded", source);
            current.onFailed("expired");
        }
    }

    private boolean accepts(Position position) {
        return filter == null || filter.accepts(position);
    }

    @Override
    public String toString() {
        return "PartitionRequest[" + source + (loaded ? ", loaded" : "") + (cancelled ? ", cancelled" : "") + "]";
    }
}
