package nia;

import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.log.LogWriter;

import feature.derivatives.ContractSource;
import feature.derivatives.DerivativeCache;
import feature.derivatives.DerivativeCacheCallback;
import feature.derivatives.DerivativeDispatcher;
import feature.derivatives.LightWeightDerivativeRequestManager$DerivativeCacheType;

import ia.dependency.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jclient.ClientContext;
import jclient.Contract2;

import jfix.ColumnFilter;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;

/**
 * Resolves the options of an underlying: loads the derivative cache of the underlying and asks
 * it for the options within the request's expiry range and strike limits. Equal requests
 * share one load; every callback of a request gets its answer once. Destroying the handle
 * returned by resolve drops the callback.
 */
public final class ChainResolver implements Resolver {
    private final Map<Query, List<Callback<Query, QueryResult>>> waiting = new HashMap<>();

    /** Starts resolving the request, or joins a load already running for an equal request. */
    public Destroyable resolve(ChainRequest request, Callback<Query, QueryResult> callback) {
        boolean first;
        synchronized (waiting) {
            List<Callback<Query, QueryResult>> callbacks = waiting.get(request);
            first = callbacks == null;
            if (first) {
                callbacks = new ArrayList<>();
                waiting.put(request, callbacks);
            }
            callbacks.add(callback);
        }
        if (first) {
            load(request);
        }
        return () -> removeCallback(request, callback);
    }

    @Override
    public void removeCallback(Query query, Callback<Query, QueryResult> callback) {
        synchronized (waiting) {
            List<Callback<Query, QueryResult>> callbacks = waiting.get(query);
            if (callbacks != null && callbacks.remove(callback) && callbacks.isEmpty()) {
                waiting.remove(query);
            }
        }
    }

    private void load(ChainRequest request) {
        Contract2 underlying = request.getUnderlying();
        DerivativeDispatcher dispatcher;
        try {
            dispatcher = (DerivativeDispatcher) ClientContext.getInstance().services()
                    .lookup("LightWeightDerivativeRequestManager");
        } catch (RuntimeException e) {
            dispatcher = null;
        }
        if (dispatcher == null || Contract2.isEmpty(underlying)) {
            fail(request, "no derivatives service");
            return;
        }
        boolean futureOptions = underlying.isFuture();
        dispatcher.request(ContractSource.of(underlying),
                futureOptions ? LightWeightDerivativeRequestManager$DerivativeCacheType.FOP
                        : LightWeightDerivativeRequestManager$DerivativeCacheType.OPT,
                new DerivativeCacheCallback() {
                    @Override
                    public void onLoaded(DerivativeCache cache) {
                        cache.request(futureOptions ? ColumnFilter.FOP : ColumnFilter.OPT, request.getExpiries(),
                                request.getStrikes(), batch -> answer(request, batch));
                    }

                    @Override
                    public void onFailure(String reason) {
                        ChainResolver.this.fail(request, reason);
                    }
                });
    }

    /** Hands the entries listed on the request's exchange to every callback still waiting. */
    private void answer(ChainRequest request, OrderBatch batch) {
        List<DerivativeCacheEntry> entries = new ArrayList<>();
        if (batch != null) {
            for (DerivativeCacheEntry entry : batch) {
                if (entry != null && (request.isAnyExchange() || request.getExchange().equals(entry.getExchange()))) {
                    entries.add(entry);
                }
            }
        }
        QueryResult result = new QueryResult(entries);
        LogWriter.Debug(this, "resolved", request, result);
        for (Callback<Query, QueryResult> callback : take(request)) {
            callback.onResolved(request, result);
        }
    }

    private void fail(ChainRequest request, String reason) {
        LogWriter.Warn(this, "resolve failed", request, reason);
        for (Callback<Query, QueryResult> callback : take(request)) {
            callback.onFailed(request, reason);
        }
    }

    /** The callbacks of the request; the request is answered, so later resolves load again. */
    private List<Callback<Query, QueryResult>> take(ChainRequest request) {
        synchronized (waiting) {
            List<Callback<Query, QueryResult>> callbacks = waiting.remove(request);
            return callbacks == null ? new ArrayList<>() : callbacks;
        }
    }
}
