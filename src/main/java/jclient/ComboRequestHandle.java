package jclient;

import jalrorio.ComboCenterHandle;
import jalrorio.proxy.ComboCenterOptions;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;
import jsecdef.OrderSubmitter;
import jsecdef.SecdefResponse;

/**
 * A requested combo center: it takes the server's answer to the center's definition request and
 * is the open center from then on. The contracts of the answer go to the submitter for the
 * requester, and the options are told that the center is open.
 */
public class ComboRequestHandle implements PortfolioTableListener, ComboCenterHandle {

    private final ComboSpec request;
    private final ComboCenterOptions options;
    private final OrderSubmitter submitter;
    private volatile WatchlistSource requester;
    private volatile SecdefResponse response;

    /** A handle of the request; the options (null for none) and the submitter take its answer. */
    public ComboRequestHandle(ComboSpec request, ComboCenterOptions options, OrderSubmitter submitter) {
        this.request = request;
        this.options = options;
        this.submitter = submitter;
    }

    /** The request the center was asked for with. */
    public ComboSpec getRequest() {
        return request;
    }

    /** The watchlist row the center was opened from; null when it was opened otherwise. */
    public void setRequester(WatchlistSource requester) {
        this.requester = requester;
    }

    /** The contract the center opened on: the first of the answer's definitions; null until the answer came, or when it had none. */
    public Contract2 getContract() {
        SecdefResponse r = response;
        OrderBatch batch = r == null ? null : r.getBatch();
        if (batch == null || batch.isEmpty()) {
            return null;
        }
        DerivativeCacheEntry first = batch.get(0);
        return ClientContext.getInstance().contracts().lookup(first);
    }

    @Override
    public void process(SecdefResponse response) {
        this.response = response;
        OrderBatch batch = response == null ? null : response.getBatch();
        if (submitter != null && batch != null && !batch.isEmpty()) {
            submitter.onPairsReceived(requester, batch, LookupMode.SYMBOL);
        }
        if (options != null) {
            options.dispatch(this);
        }
    }

    @Override
    public String toString() {
        return "ComboRequestHandle[" + request + "]";
    }
}
