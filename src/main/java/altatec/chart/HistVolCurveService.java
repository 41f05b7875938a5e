/*
 * Loads historical volatility curves through an on-demand transporter and caches each answer per
 * request. subscribe replies from the cache, or adds the callback to the waiting list, and the
 * first callback for a request makes send build the query and start it. The observer matches each
 * reply or rejection to its query by request id through pendingById, and onAnswer or fail hands
 * the result to every callback that take removes from the waiting list. The lock on waiting guards
 * both waiting and controllers, while pendingById and answers are concurrent maps that are read
 * without it.
 */
package altatec.chart;

import bravania.OdRiskServiceControlIf;
import bravania.OdmRequestRegisterITF;
import bravania.OdmRequestRegisterITF$HttpRequestMethod;
import bravania.OdmRequestRegisterITF$ResponseType;
import bravania.OdmTransporterITF;
import bravania.OdmTransporterObserverITF;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.log.LogWriter;
import com.ib.odm.ia.HistVolCurve$Key;
import com.ib.odm.ia.HistVolCurve$Request;
import com.ib.odm.ia.HistVolCurve$Response;
import com.ib.jolt.ref.IVFitCurve;
import com.ib.odm.ia.HistVolCurve;

import feature.volatilitylab.base.CustomDate;

import ia.dependency.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Loads the historical volatility curves of a contract on a date from the on-demand analytics
 * service. Equal requests share one query; an answer is kept, so later subscribers get it at once.
 * The curves reach the callbacks keyed by the last trading day of their chain.
 */
public final class HistVolCurveService implements Destroyable {

    /** A query on its way: the request it was built from and the curve request it answers. */
    private static final class Pending {
        final CurveRequest key;
        final HistVolCurve$Request request;

        Pending(CurveRequest key, HistVolCurve$Request request) {
            this.key = key;
            this.request = request;
        }
    }

    private final OdmTransporterITF transporter;
    /**
     * Transporter request id to query, filled when the transporter asks for the query text and
     * emptied on reply, rejection, the last unsubscribe or destroy.
     */
    private final Map<Long, Pending> pendingById = new ConcurrentHashMap<>();
    /**
     * The handle for cancelling each running query, kept only while callbacks still wait for it;
     * read and written only under the waiting lock.
     */
    private final Map<CurveRequest, OdRiskServiceControlIf> controllers = new HashMap<>();
    /**
     * A key is present only while a query for it runs and at least one callback waits; its lock
     * also guards controllers.
     */
    private final Map<CurveRequest, List<Callback<CurveRequest, Map<String, Curve>>>> waiting = new HashMap<>();
    /**
     * Filled only by successful replies and emptied only by destroy, so a failed request is
     * queried again on the next subscribe.
     */
    private final Map<CurveRequest, Map<String, Curve>> answers = new ConcurrentHashMap<>();
    private volatile boolean destroyed;

    private final OdmTransporterObserverITF observer = new OdmTransporterObserverITF() {
        @Override
        public void onRequestRejected(long requestId, String statusName) {
            // An id that is not found, because it was cancelled or already handled, is ignored, so
            // callbacks are called at most once.
            Pending pending = pendingById.remove(requestId);
            if (pending != null) {
                fail(pending.key, statusName);
            }
        }

        @Override
        public void onResponseReady(long requestId, String responseText) {
            Pending pending = pendingById.remove(requestId);
            if (pending != null) {
                onAnswer(pending, responseText);
            }
        }
    };

    public HistVolCurveService(OdmTransporterITF transporter) {
        this.transporter = transporter;
        // The observer stays registered until destroy removes it.
        transporter.addOdmTransporterObserver(observer);
    }

    /**
     * Hands the callback the curves of the request: at once when they are known, else when the
     * query answers. Destroying the result drops the callback; the last one cancels the query.
     */
    public Destroyable subscribe(CurveRequest key, Callback<CurveRequest, Map<String, Curve>> callback) {
        // After destroy the callback fails at once and the returned handle does nothing.
        if (destroyed) {
            callback.onFailure(key, "destroyed");
            return () -> { };
        }
        // A cached answer is handed over on the caller's thread, and there is nothing to drop
        // later.
        Map<String, Curve> known = answers.get(key);
        if (known != null) {
            callback.onReply(key, known);
            return () -> { };
        }
        boolean first;
        synchronized (waiting) {
            List<Callback<CurveRequest, Map<String, Curve>>> list = waiting.computeIfAbsent(key, k -> new ArrayList<>());
            // Decided under the lock, so only one of several concurrent subscribers to the same
            // key starts the query.
            first = list.isEmpty();
            list.add(callback);
        }
        if (first) {
            // Sent outside the lock, since building the request and registering it with the
            // transporter may take time.
            send(key);
        }
        return () -> unsubscribe(key, callback);
    }

    /**
     * Hands the consumer the curves of the contract on the date from the source, keyed by the last
     * trading day of their chain, or null when the query fails. Destroying the result drops it.
     */
    public Destroyable subscribe(ContractID contractId, CustomDate date, HistVolCurve.Source source,
            Consumer<Map<String, Curve>> consumer) {
        // A failure reaches the consumer as null, whatever its reason.
        return subscribe(new CurveRequest(contractId, date, source), new Callback<CurveRequest, Map<String, Curve>>() {
            @Override
            public void onReply(CurveRequest key, Map<String, Curve> value) {
                consumer.accept(value);
            }

            @Override
            public void onFailure(CurveRequest key, String reason) {
                consumer.accept(null);
            }
        });
    }

    private void unsubscribe(CurveRequest key, Callback<CurveRequest, Map<String, Curve>> callback) {
        OdRiskServiceControlIf controller = null;
        synchronized (waiting) {
            List<Callback<CurveRequest, Map<String, Curve>>> list = waiting.get(key);
            // Returns when the callback no longer waits (its list was already handed out by take)
            // or others still wait; only the last one cancels.
            if (list == null || !list.remove(callback) || !list.isEmpty()) {
                return;
            }
            waiting.remove(key);
            controller = controllers.remove(key);
        }
        // The controller is null while send has not stored it yet; send then finds the key gone
        // and keeps none.
        if (controller != null) {
            // Removing the id first makes a reply that still arrives be ignored by the observer.
            pendingById.remove(controller.getRequestId());
            controller.cancelRequest();
        }
    }

    private void send(CurveRequest key) {
        final HistVolCurve$Request request;
        try {
            request = HistVolCurve$Request.newBuilder(key.getContractId())
                    .asOf(Expiry.valueOf(key.getDate().getDate().toDateString()))
                    .fromSource(key.getSource())
                    .build();
        } catch (RuntimeException e) {
            // A request that cannot be built fails every waiting callback of the key at once, with
            // no query sent.
            fail(key, e.getMessage());
            return;
        }
        OdRiskServiceControlIf controller = transporter.requestOnDemand(new OdmRequestRegisterITF() {
            @Override
            public OdmRequestRegisterITF$HttpRequestMethod getRequestMethod() {
                return OdmRequestRegisterITF$HttpRequestMethod.POST;
            }

            @Override
            public String getRegisteredRequestQuery(long reqId) {
                // registered before the query is queued, so the answer always finds it
                pendingById.put(reqId, new Pending(key, request));
                return request.toString();
            }

            @Override
            public OdmRequestRegisterITF$ResponseType responseType() {
                return OdmRequestRegisterITF$ResponseType.String;
            }

            @Override
            public boolean isPriority() {
                return false;
            }
        });
        synchronized (waiting) {
            // Stored only if callbacks still wait; when all have unsubscribed or the reply already
            // came, take has removed the key and the controller is dropped.
            if (waiting.containsKey(key)) {
                controllers.put(key, controller);
            }
        }
    }

    private void onAnswer(Pending pending, String xml) {
        HistVolCurve$Response response;
        try {
            response = HistVolCurve$Response.success(pending.request, xml);
        } catch (RuntimeException e) {
            fail(pending.key, "bad response: " + e.getMessage());
            return;
        }
        // Both a missing response and an error response fail the request, with a reason each.
        if (response == null || response.isError()) {
            fail(pending.key, response == null ? "no response" : response.getRejectReason());
            return;
        }
        // Keeps the order of the response; two curves with the same expiry leave only the later
        // one.
        Map<String, Curve> curves = new LinkedHashMap<>();
        for (Map.Entry<HistVolCurve$Key, IVFitCurve> e : response.getCurves().entrySet()) {
            curves.put(e.getKey().getExpiry(), new Curve(e.getValue(), e.getKey().getSource()));
        }
        // One read-only map is shared by the cache and every callback.
        Map<String, Curve> result = Collections.unmodifiableMap(curves);
        // Cached before the waiting callbacks are taken, so a subscriber arriving after this point
        // is answered from the cache.
        answers.put(pending.key, result);
        // Callbacks run outside the lock on the list that take removed.
        for (Callback<CurveRequest, Map<String, Curve>> callback : take(pending.key)) {
            callback.onReply(pending.key, result);
        }
    }

    private void fail(CurveRequest key, String reason) {
        LogWriter.Info(this, "curve query failed", key, reason);
        for (Callback<CurveRequest, Map<String, Curve>> callback : take(key)) {
            callback.onFailure(key, reason);
        }
    }

    /**
     * Also drops the controller, so a later unsubscribe of the same key finds nothing to cancel;
     * gives an empty list when no one waits.
     */
    private List<Callback<CurveRequest, Map<String, Curve>>> take(CurveRequest key) {
        synchronized (waiting) {
            controllers.remove(key);
            List<Callback<CurveRequest, Map<String, Curve>>> list = waiting.remove(key);
            return list == null ? Collections.emptyList() : list;
        }
    }

    @Override
    public void destroy() {
        // Set first, so subscribes from now on fail at once.
        destroyed = true;
        transporter.removeOdmTransporterObserver(observer);
        List<OdRiskServiceControlIf> open;
        synchronized (waiting) {
            // Copied under the lock and cancelled outside it; callbacks still waiting are dropped
            // without being called.
            open = new ArrayList<>(controllers.values());
            controllers.clear();
            waiting.clear();
        }
        open.forEach(OdRiskServiceControlIf::cancelRequest);
        pendingById.clear();
        answers.clear();
        // The transporter given to the constructor is destroyed with the service.
        transporter.destroy();
    }

    @Override
    public String toString() {
        return "HistVolCurveService@" + Integer.toHexString(hashCode());
    }
}
