package feature.derivatives;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

import jalrotor.models.Callback;

import jclient.ContractRequest;
import jclient.PortfolioTableListener;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;
import jsecdef.SecdefResponse;

import jutils.StringUtils;

/**
 * The definition requests of one resolve call. Each request carries the contracts it should
 * define; the answers are matched to them, and once every request is answered the callback gets
 * the definitions of all contracts of the call. A batch of several contracts is grouped: its
 * requests are held and sent in chunks, the rest at flush; a single contract is asked for at once.
 */
class RequestBatch {
    /** Requests held by a grouped batch before they are sent together. */
    private static final int CHUNK_SIZE = 10;

    private final DerivativeSink sink;
    private final Collection<DerivativeContract> contracts;
    private final Callback<OrderBatch> callback;
    private final boolean grouped;
    private final Map<ContractRequest, SortedSet<DerivativeContract>> queued = new LinkedHashMap<ContractRequest, SortedSet<DerivativeContract>>();
    private int outstanding;
    private boolean flushed;
    private boolean done;

    RequestBatch(DerivativeSink sink, Collection<DerivativeContract> contracts, Callback<OrderBatch> callback) {
        this.sink = sink;
        this.contracts = new ArrayList<DerivativeContract>(contracts);
        this.callback = callback;
        this.grouped = contracts.size() > 1;
    }

    /** Whether the batch asks for several contracts, so its requests go out in groups. */
    boolean isGrouped() {
        return grouped;
    }

    /** Adds the request for the contracts; a full chunk, or any request of a single-contract batch, is sent. */
    void enqueue(ContractRequest request, SortedSet<DerivativeContract> set) {
        boolean send;
        synchronized (this) {
            queued.put(request, set);
            outstanding++;
            send = !grouped || queued.size() >= CHUNK_SIZE;
        }
        if (send) {
            sendQueued();
        }
    }

    /** Sends what is still queued; with nothing outstanding the callback is answered at once. */
    void flush() {
        synchronized (this) {
            flushed = true;
        }
        sendQueued();
        completeIfDone();
    }

    private void sendQueued() {
        Map<ContractRequest, SortedSet<DerivativeContract>> toSend;
        synchronized (this) {
            toSend = new LinkedHashMap<ContractRequest, SortedSet<DerivativeContract>>(queued);
            queued.clear();
        }
        for (Map.Entry<ContractRequest, SortedSet<DerivativeContract>> entry : toSend.entrySet()) {
            final SortedSet<DerivativeContract> set = entry.getValue();
            DerivativeSink.getContext(sink).sendRequest(entry.getKey(), null, new PortfolioTableListener() {
                @Override
                public void process(SecdefResponse response) {
                    answered(set, response);
                }
            });
        }
    }

    /** Gives the contracts of the request the definitions that match them; the others have none. */
    private void answered(SortedSet<DerivativeContract> set, SecdefResponse response) {
        List<DerivativeCacheEntry> entries = response == null || response.isFailed() || response.getEntries() == null
                ? new ArrayList<DerivativeCacheEntry>() : response.getEntries();
        if (response != null && response.isFailed()) {
            StringUtils.logWarning("Derivative definition request failed: " + response.getText());
        }
        for (DerivativeContract contract : set) {
            DerivativeCacheEntry match = findMatch(contract, entries);
            if (match != null) {
                contract.setDefinition(match);
                sink.addDerivative(match);
            } else {
                contract.markAbsent();
            }
        }
        synchronized (this) {
            outstanding--;
        }
        completeIfDone();
    }

    private void completeIfDone() {
        synchronized (this) {
            if (done || !flushed || outstanding > 0) {
                return;
            }
            done = true;
        }
        OrderBatch batch = new OrderBatch();
        for (DerivativeContract contract : contracts) {
            contract.collectDefinition(batch);
        }
        callback.execute(batch);
    }

    /** The entry with the contract's expiry, strike and right; the first entry when the contract has no expiry. */
    static DerivativeCacheEntry findMatch(DerivativeContract contract, List<DerivativeCacheEntry> entries) {
        String expiry = contract.getExpiryCode();
        for (DerivativeCacheEntry entry : entries) {
            if (StringUtils.isEmpty(expiry)) {
                return entry;
            }
            String entryExpiry = StringUtils.nullToEmpty(entry.getExpiry());
            if (!entryExpiry.startsWith(expiry) && !expiry.startsWith(entryExpiry)) {
                continue;
            }
            if (Math.abs(entry.getStrike() - contract.getStrike()) > 1e-9) {
                continue;
            }
            char right = contract.getPutOrCall();
            if (right != '2' && entry.getPutOrCall() != '2' && right != entry.getPutOrCall()) {
                continue;
            }
            return entry;
        }
        return null;
    }
}
