package feature.futtermstruct.chart;

import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.log.LogWriter;

import feature.volatilitylab.base.CustomDate;

import ia.dependency.Callback;
import ia.dependency.QuerySource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jclient.Contract2;

import solleza.data.PricePoint;

/**
 * The historical price queries of a term structure chart, one per date: the first callback asking
 * for a date starts the query of the feed, later ones for the same date wait for the same answer.
 * The answer (or the failure) goes to every callback waiting for the date; a callback that is
 * destroyed stops waiting, and the query is cancelled when no callback waits any more.
 */
final class ClearingHandler implements Destroyable {

    private final QuerySource<PromoAction, Map<Contract2, PricePoint>> feed;
    private final Destroyables.CollectorView collector;
    private final Map<CustomDate, List<Callback<CustomDate, Map<Contract2, PricePoint>>>> waiting = new HashMap<>();
    private final Map<CustomDate, Destroyable> running = new HashMap<>();
    /** Stands for a query being started, until the feed gives its handle. */
    private static final Destroyable STARTING = () -> { };

    ClearingHandler(QuerySource<PromoAction, Map<Contract2, PricePoint>> feed, Destroyables.CollectorView collector) {
        this.feed = feed;
        this.collector = collector;
    }

    /** The collector whose end ends the queries. */
    static Destroyables.CollectorView collectorOf(ClearingHandler handler) {
        return handler.collector;
    }

    /**
     * Asks for the prices of the date; the contracts asked for are those the callback keeps (a
     * date query callback's contracts). Destroying the result stops waiting.
     */
    Destroyable query(CustomDate date, Callback<CustomDate, Map<Contract2, PricePoint>> callback) {
        Collection<Contract2> contracts = Collections.emptySet();
        if (callback instanceof DateQueryCallback) {
            @SuppressWarnings("unchecked")
            Collection<Contract2> asked = ((DateQueryCallback) callback).contracts;
            contracts = asked;
        }
        return query(date, contracts, callback);
    }

    /** Asks for the prices of the contracts on the date. Destroying the result stops waiting. */
    Destroyable query(CustomDate date, Collection<Contract2> contracts, Callback<CustomDate, Map<Contract2, PricePoint>> callback) {
        boolean start;
        synchronized (this) {
            List<Callback<CustomDate, Map<Contract2, PricePoint>>> list = waiting.computeIfAbsent(date, d -> new ArrayList<>());
            list.add(callback);
            start = !running.containsKey(date);
            if (start) {
                running.put(date, STARTING);
            }
        }
        if (start) {
            LogWriter.Debug(this, "query", date, contracts.size());
            Destroyable handle = feed.query(new PromoAction(date, contracts), new DateResultCallback(this, date));
            boolean cancel;
            synchronized (this) {
                cancel = !waiting.containsKey(date);
                if (!cancel) {
                    running.put(date, handle);
                }
            }
            if (cancel) {
                Destroyables.silentDestroy(handle);
            }
        }
        return () -> cancel(date, callback);
    }

    private void cancel(CustomDate date, Callback<CustomDate, Map<Contract2, PricePoint>> callback) {
        Destroyable handle = null;
        synchronized (this) {
            List<Callback<CustomDate, Map<Contract2, PricePoint>>> list = waiting.get(date);
            if (list == null || !list.remove(callback)) {
                return;
            }
            if (list.isEmpty()) {
                waiting.remove(date);
                handle = running.remove(date);
            }
        }
        Destroyables.silentDestroy(handle);
    }

    private synchronized List<Callback<CustomDate, Map<Contract2, PricePoint>>> finish(CustomDate date) {
        running.remove(date);
        List<Callback<CustomDate, Map<Contract2, PricePoint>>> list = waiting.remove(date);
        return list == null ? Collections.emptyList() : list;
    }

    /** The prices of the date arrived. */
    void reply(CustomDate date, Map<Contract2, PricePoint> data) {
        for (Callback<CustomDate, Map<Contract2, PricePoint>> callback : finish(date)) {
            callback.onReply(date, data);
        }
    }

    /** The query of the date failed. */
    void fail(CustomDate date, String error) {
        for (Callback<CustomDate, Map<Contract2, PricePoint>> callback : finish(date)) {
            callback.onFailure(date, error);
        }
    }

    @Override
    public void destroy() {
        List<Destroyable> handles;
        synchronized (this) {
            handles = new ArrayList<>(running.values());
            running.clear();
            waiting.clear();
        }
        for (Destroyable handle : handles) {
            Destroyables.silentDestroy(handle);
        }
    }

    @Override
    public String toString() {
        return "ClearingHandler" + running.keySet();
    }
}
