package ia;

import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.log.LogWriter;
import com.ib.odm.ia.ContractGroup;
import com.ib.odm.ia.HistoricalMPIVSurfaceFrame;
import com.ib.odm.ia.HistoricalOptionChain.OptionChainMetaData;

import ia.dependency.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Answers historical chain queries with the frame surface of each chain: per contract group (the
 * trading class and the exchanges listing it) and last trading day. Answers are cached per query,
 * so callbacks asking later get the cached answer at once; one server request runs per query while
 * callbacks wait for it, and it is cancelled when the last waiting callback is cancelled.
 */
public final class CacheFactory {

    private final ChainQueryService service;
    private final Map<HistoricalChainQuery, HistoricalMPIVSurfaceFrame.Response> responses = new HashMap<>();
    private final Map<HistoricalChainQuery, List<Callback<HistoricalChainQuery, HistoricalMPIVSurfaceFrame.Response>>> waiting = new HashMap<>();
    private final Map<HistoricalChainQuery, Destroyable> pending = new HashMap<>();

    public CacheFactory(ChainQueryService service) {
        this.service = service;
    }

    /** The cached answer of the query, or null when none has arrived (or the query is null). */
    public synchronized HistoricalMPIVSurfaceFrame.Response get(HistoricalChainQuery query) {
        return query == null ? null : responses.get(query);
    }

    /**
     * Hands the answer of the query to the callback: at once when it is cached, else when the
     * server answers. Failures are reported to every waiting callback and are not cached.
     */
    public void request(HistoricalChainQuery query, Callback<HistoricalChainQuery, HistoricalMPIVSurfaceFrame.Response> callback) {
        HistoricalMPIVSurfaceFrame.Response cached;
        boolean send;
        synchronized (this) {
            cached = responses.get(query);
            send = false;
            if (cached == null) {
                waiting.computeIfAbsent(query, q -> new ArrayList<>()).add(callback);
                send = !pending.containsKey(query);
                if (send) {
                    pending.put(query, () -> { });
                }
            }
        }
        if (cached != null) {
            callback.onResponse(query, cached);
            return;
        }
        if (send) {
            LogWriter.Debug(this, "request", query);
            Destroyable request = service.request(query, new ChainQueryService.Handler() {
                @Override
                public void onChains(List<OptionChainMetaData> chains) {
                    answer(query, toResponse(chains));
                }

                @Override
                public void onError(String message) {
                    fail(query, message);
                }
            });
            boolean dropped;
            synchronized (this) {
                // an answer, a failure or a cancel may already have removed the pending entry
                dropped = !pending.containsKey(query);
                if (!dropped) {
                    pending.put(query, request);
                }
            }
            if (dropped && request != null) {
                // stops a request cancelled while it was being sent; finished ones ignore this
                request.destroy();
            }
        }
    }

    /** Same as request; destroying the result cancels the callback. */
    public Destroyable subscribe(HistoricalChainQuery query, Callback<HistoricalChainQuery, HistoricalMPIVSurfaceFrame.Response> callback) {
        request(query, callback);
        return () -> cancel(callback);
    }

    /**
     * Stops the callback from receiving answers. A server request no other callback waits for is
     * cancelled.
     */
    public void cancel(Callback<HistoricalChainQuery, HistoricalMPIVSurfaceFrame.Response> callback) {
        if (callback == null) {
            return;
        }
        List<Destroyable> cancelled = new ArrayList<>();
        synchronized (this) {
            Iterator<Map.Entry<HistoricalChainQuery, List<Callback<HistoricalChainQuery, HistoricalMPIVSurfaceFrame.Response>>>> it = waiting.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<HistoricalChainQuery, List<Callback<HistoricalChainQuery, HistoricalMPIVSurfaceFrame.Response>>> e = it.next();
                e.getValue().remove(callback);
                if (e.getValue().isEmpty()) {
                    it.remove();
                    Destroyable request = pending.remove(e.getKey());
                    if (request != null) {
                        cancelled.add(request);
                    }
                }
            }
        }
        cancelled.forEach(Destroyable::destroy);
    }

    private void answer(HistoricalChainQuery query, HistoricalMPIVSurfaceFrame.Response response) {
        List<Callback<HistoricalChainQuery, HistoricalMPIVSurfaceFrame.Response>> callbacks;
        synchronized (this) {
            if (pending.remove(query) == null) {
                return; // cancelled meanwhile
            }
            responses.put(query, response);
            callbacks = takeWaiting(query);
        }
        for (Callback<HistoricalChainQuery, HistoricalMPIVSurfaceFrame.Response> callback : callbacks) {
            callback.onResponse(query, response);
        }
    }

    private void fail(HistoricalChainQuery query, String message) {
        List<Callback<HistoricalChainQuery, HistoricalMPIVSurfaceFrame.Response>> callbacks;
        synchronized (this) {
            if (pending.remove(query) == null) {
                return;
            }
            callbacks = takeWaiting(query);
        }
        LogWriter.Info(this, "query failed", query, message);
        for (Callback<HistoricalChainQuery, HistoricalMPIVSurfaceFrame.Response> callback : callbacks) {
            callback.onFailure(query, message);
        }
    }

    private List<Callback<HistoricalChainQuery, HistoricalMPIVSurfaceFrame.Response>> takeWaiting(HistoricalChainQuery query) {
        List<Callback<HistoricalChainQuery, HistoricalMPIVSurfaceFrame.Response>> list = waiting.remove(query);
        return list == null ? Collections.emptyList() : list;
    }

    /**
     * One contract group per trading class, with every exchange listing it; one frame entry per
     * last trading day. The definition chains carry no fitted curves, so both curves of a frame are
     * null (not fitted).
     */
    static HistoricalMPIVSurfaceFrame.Response toResponse(List<OptionChainMetaData> chains) {
        Map<String, Set<String>> exchangesByRoot = new LinkedHashMap<>();
        Map<String, Set<Expiry>> expiriesByRoot = new LinkedHashMap<>();
        for (OptionChainMetaData chain : chains) {
            List<String> roots = chain.getTradingClass().isEmpty()
                    ? Collections.singletonList("")
                    : chain.getTradingClass();
            for (String root : roots) {
                if (chain.getExchange() != null) {
                    exchangesByRoot.computeIfAbsent(root, r -> new TreeSet<>()).add(chain.getExchange());
                } else {
                    exchangesByRoot.computeIfAbsent(root, r -> new TreeSet<>());
                }
                if (chain.getLastTradingDay() != null) {
                    expiriesByRoot.computeIfAbsent(root, r -> new TreeSet<>()).add(chain.getLastTradingDay());
                }
            }
        }
        HistoricalMPIVSurfaceFrame.Response response = new HistoricalMPIVSurfaceFrame.Response();
        for (Map.Entry<String, Set<Expiry>> e : expiriesByRoot.entrySet()) {
            ContractGroup group = new ContractGroup(e.getKey(), exchangesByRoot.get(e.getKey()), Collections.emptySet());
            for (Expiry expiry : e.getValue()) {
                response.putFrames(group, expiry, new HistoricalMPIVSurfaceFrame.Response.PutCallFrames(null, null));
            }
        }
        return response;
    }

    @Override
    public String toString() {
        return "CacheFactory";
    }
}
