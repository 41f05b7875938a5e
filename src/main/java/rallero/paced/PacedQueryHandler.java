/*
 * Tracks one outgoing query for any number of clients that share its key, and registers itself in
 * the manager's key, id and client maps. The handler is created and given clients under the
 * manager lock. Its query is sent once, and each response becomes a Runnable that delivers a
 * result, an error or a redirect to the clients. An atomic state moves from NEW to REQUESTED on
 * send, to RESPONDED on the first accepted reply, and to CANCEL_PENDING and then CANCEL_SENT once
 * the last client leaves. A scheduled timeout runs from the first client onward.
 */
package rallero.paced;

import solleza.xml.CancelQuery;
import solleza.xml.Query;
import solleza.xml.QueryResponse;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;

import jconnection.service.ServiceName;

import jutils.ChartLogWriter;
import jutils.ChartLogWriter.DebugArea;
import jutils.LogUtils;
import jutils.Utils;
import jutils.pattern.Runnables;

final class PacedQueryHandler implements PendingQuery {

    private final QueryKey queryKey;
    private final Query query;
    private final String queryId;
    /**
     * Maps each client id to the responder that receives this query's outcome. Every path that
     * reads or changes it asserts that the manager lock is held.
     */
    private final Map clients;
    /**
     * Lifecycle state; each transition is a compare-and-set, so of two racing callers only one
     * makes a given move.
     */
    private final AtomicReference<PacedHMDSConnectionMgr$HandlerState> state;
    /**
     * The pending timeout task, or null if none was scheduled or cancelTimeout cleared it;
     * scheduleTimeout overwrites it.
     */
    private ScheduledFuture<?> timeoutFuture;
    final QueryHandler manager;

    /**
     * Must run under the manager lock. The handler is registered under its key before its query is
     * built, and then under the query's id.
     */
    public PacedQueryHandler(QueryHandler clientMgr, QueryKey key) {
        super();
        this.manager = clientMgr;
        this.clients = new HashMap<Object, QueryClient>(3);
        this.state = new AtomicReference<PacedHMDSConnectionMgr$HandlerState>(
                PacedHMDSConnectionMgr$HandlerState.NEW);
        Utils.assertTrue(QueryHandler.getLock(clientMgr).isHeldByCurrentThread());
        this.queryKey = key;
        QueryHandler.getQueries(clientMgr).put(this.queryKey, this);
        this.query = clientMgr.buildQuery(this.queryKey);
        this.queryId = this.query.getId();
        QueryHandler.getStringQueries(clientMgr).put(this.queryId, this);
        Utils[] flags = QueryHandler.getFlags();
        LogUtils.log(ChartLogWriter.DebugArea.QUERY, Level.FINEST, this, "create handler", this.queryKey,
                this.queryId);
        if (flags == null) {
            Utils.report(Utils.getReport());
        }
    }

    /**
     * Must run under the manager lock; a repeated client id replaces its earlier responder. With
     * flags set, the client id is also mapped to this handler, and the timeout starts only when
     * the map was empty, so a second client keeps the running timer.
     */
    public void addClient(Object clientId, QueryClient responder) {
        Utils.assertTrue(QueryHandler.getLock(this.manager).isHeldByCurrentThread());
        boolean first = this.clients.isEmpty();
        Utils[] flags = QueryHandler.getFlags();
        this.clients.put(clientId, responder);
        if (flags != null) {
            QueryHandler.getObjectQueries(this.manager).put(clientId, this);
            LogUtils.log(ChartLogWriter.DebugArea.QUERY, Level.FINEST, this, "add client", clientId, responder,
                    Boolean.valueOf(first));
            if (first) {
                scheduleTimeout();
            }
        } else {
            scheduleTimeout();
        }
        // On a reset request the shared flags become a fresh two-element array, which later
        // getFlags callers see as non-null.
        if (Utils.shouldReset()) {
            QueryHandler.setFlags(new Utils[2]);
        }
    }

    @Override
    public QueryClient removeClient(Object clientId) {
        Utils[] flags = QueryHandler.getFlags();
        Utils.assertTrue(QueryHandler.getLock(this.manager).isHeldByCurrentThread());
        QueryHandler.getObjectQueries(this.manager).remove(clientId);
        QueryClient responder = (QueryClient) this.clients.remove(clientId);
        LogUtils.log(ChartLogWriter.DebugArea.QUERY, Level.FINEST, this, "remove client", clientId, responder);
        if (flags != null) {
            if (responder != null) {
                boolean canceled = this.clients.isEmpty();
                // the last client is gone: cancel the query and drop this handler
                if (canceled && tryCancel()) {
                    // The timeout is cancelled only after the state reached CANCEL_PENDING; the
                    // cancel message itself is sent later, by sendCancel.
                    cancelTimeout();
                    unregister();
                }
            }
        }
        return responder;
    }

    /**
     * With flags set, the assertion requires the caller not to hold the manager lock. The
     * compare-and-set from NEW to REQUESTED lets only the first caller send, and any later call
     * just logs.
     */
    public void sendQuery() {
        Utils[] flags = QueryHandler.getFlags();
        Utils.assertTrue((flags != null) != QueryHandler.getLock(this.manager).isHeldByCurrentThread());
        if (flags != null) {
            if (!this.state.compareAndSet(PacedHMDSConnectionMgr$HandlerState.NEW,
                    PacedHMDSConnectionMgr$HandlerState.REQUESTED)) {
                LogUtils.log(ChartLogWriter.DebugArea.QUERY, Level.FINEST, this, "not sending query", this.state,
                        this.queryId);
                return;
            }

            LogUtils.log(ChartLogWriter.DebugArea.QUERY, Level.FINEST, this, "send query", this.queryId);
        }
        this.manager.sendQuery(this.query);
        if (flags != null) {
            return;
        }
        LogUtils.log(ChartLogWriter.DebugArea.QUERY, Level.FINEST, this, "not sending query", this.state,
                this.queryId);
    }

    @Override
    public void sendCancel(ServiceName client) {
        Utils[] flags = QueryHandler.getFlags();
        Utils.assertTrue((flags != null) != QueryHandler.getLock(this.manager).isHeldByCurrentThread());
        if (flags != null) {
            if (!this.state.compareAndSet(PacedHMDSConnectionMgr$HandlerState.CANCEL_PENDING,
                    PacedHMDSConnectionMgr$HandlerState.CANCEL_SENT)) {
                LogUtils.log(ChartLogWriter.DebugArea.QUERY, Level.FINEST, this, "ignore cancel", this.state,
                        this.queryId);
                return;
            }

            LogUtils.log(ChartLogWriter.DebugArea.QUERY, Level.FINEST, this, "send cancel", this.queryId);
        }
        CancelQuery cancel = this.queryKey.createCancel();
        cancel.setService(client);
        this.manager.sendCancel(cancel);
        if (flags != null) {
            return;
        }
        LogUtils.log(ChartLogWriter.DebugArea.QUERY, Level.FINEST, this, "ignore cancel", this.state, this.queryId);
    }

    /**
     * Cancels the pending timeout with interruption and clears the field. With flags set, a
     * missing future does nothing, and a finished or already cancelled future returns early and
     * stays in the field.
     */
    private void cancelTimeout() {
        Utils[] flags = QueryHandler.getFlags();
        ScheduledFuture<?> t = this.timeoutFuture;
        if (flags != null && t == null) {
            return;
        }
        boolean done = t.isDone();
        if (flags != null) {
            if (done || this.timeoutFuture.isCancelled()) {
                return;
            }
            this.timeoutFuture.cancel(true);
        }
        this.timeoutFuture = null;
    }

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public Runnable handleResponse(QueryResponse response, String payloadhash, byte[] payload, boolean awaited) {
        Utils[] flags = QueryHandler.getFlags();
        Runnable action = Runnables.NOOP;
        Utils.assertTrue(QueryHandler.getLock(this.manager).isHeldByCurrentThread());
        QueryHandler.getLogger().trace("Paced hmds connection received a response for:{}", payloadhash);
        boolean abandon = false;
        if (flags != null) {
            // Only non-awaited responses stop the timer; an awaited response leaves it running.
            if (!awaited) {
                cancelTimeout();
            }
            if (!tryRespond(awaited)) {
                return Runnables.NOOP;
            }
        } else if (!awaited) {
            return Runnables.NOOP;
        }
        Collection<QueryClient> responders = this.clients.values();
        // Any non-empty error string counts as a failure. With flags set, such a response never
        // reaches the manager's result handling.
        boolean failed = Utils.isNotEmpty(response.getError());
        if (flags != null && failed) {
            QueryHandler.getLogger().trace("Paced hmds connection's response was an error:{}",
                    response.getError());
            // Example: if a subscription that was not awaited gets any error other than "No Route
            // Found", it stays registered for later responses. The same subscription with "No
            // Route Found" is dropped.
            action = new ErrorResponse(this.manager, responders, response.getError());
            // a subscription stays registered unless it has no route or was awaited
            abandon = !this.queryKey.isSubscription() || Utils.equal(response.getError(), "No Route Found")
                    || awaited;
        } else {
            if (flags != null) {
                // On success a one-shot query is dropped at once, while a subscription stays for
                // further updates unless this response was awaited.
                abandon = !this.queryKey.isSubscription() || awaited;
            } else {
                abandon = failed;
            }
            try {
                Object result = this.manager.handleResponse(this.queryKey, response, payload);
                // The manager asks for a retry by returning its retry marker. With flags set, the
                // retry is honoured only while the manager still accepts this key.
                boolean retry = Utils.equal(result, this.manager.getRetryResult());
                if (flags != null && retry) {
                    retry = this.manager.acceptsQuery(this.queryKey);
                }
                if (retry) {
                    // If prepareQuery returns the same key, the result is delivered here. A
                    // different key forks a new handler that takes over all current clients, and a
                    // RedirectResponse links the two handlers.
                    QueryKey next = this.manager.prepareQuery(this.queryKey);
                    boolean redirect = (flags == null || next != null) && !next.equals(this.queryKey);
                    if (redirect) {
                        PacedQueryHandler nextH = forkHandler(next);
                        action = new RedirectResponse(this, nextH);
                    }
                    if (flags == null || !redirect) {
                        action = new ResultResponse(this.manager, responders, result);
                    }
                }
                // A result that is not a retry is delivered as an ordinary result. This includes
                // the retry marker once the key is no longer accepted.
                if (flags == null || !retry) {
                    action = new ResultResponse(this.manager, responders, result);
                }
            } catch (Exception e) {
                // Exceptions from the manager are logged with the query id and payload hash, and
                // the clients get the fixed error text "Exception".
                Utils.logError("Error processing response for " + this.queryId + ": " + payloadhash, e);
                action = new ErrorResponse(this.manager, responders, "Exception");
            }
            if (flags == null) {
                action = Runnables.NOOP;
            }
        }
        // After a redirect the forked handler has already remapped each client id, and the
        // value-checked removes in unregister leave those new mappings in place.
        if (abandon) {
            unregister();
        }
        return action;
    }

    /**
     * The first response after a send wins the move from REQUESTED to RESPONDED. With flags set, a
     * response that arrives in NEW, CANCEL_PENDING or CANCEL_SENT is refused.
     */
    private boolean tryRespond(boolean awaited) {
        Utils[] flags = QueryHandler.getFlags();
        boolean responded = this.state.compareAndSet(PacedHMDSConnectionMgr$HandlerState.REQUESTED,
                PacedHMDSConnectionMgr$HandlerState.RESPONDED);
        if (flags == null || responded) {
            return responded;
        }
        if (this.state.get() != PacedHMDSConnectionMgr$HandlerState.RESPONDED) {
            return false;
        }
        // further responses are only taken by subscriptions that are not awaited
        if (awaited) {
            return false;
        }
        return this.queryKey.isSubscription();
    }

    /**
     * Moves to CANCEL_PENDING from REQUESTED, and for a subscription also from RESPONDED. A
     * one-shot query that has already answered, or a handler that never sent, gets false.
     */
    private boolean tryCancel() {
        Utils[] flags = QueryHandler.getFlags();
        boolean pending = this.state.compareAndSet(PacedHMDSConnectionMgr$HandlerState.REQUESTED,
                PacedHMDSConnectionMgr$HandlerState.CANCEL_PENDING);
        if (flags == null || pending) {
            return pending;
        }
        if (!this.queryKey.isSubscription()) {
            return false;
        }
        return this.state.compareAndSet(PacedHMDSConnectionMgr$HandlerState.RESPONDED,
                PacedHMDSConnectionMgr$HandlerState.CANCEL_PENDING);
    }

    /**
     * Each removal names this handler as the expected value, so an entry already rebound to
     * another handler, such as a forked one, survives. The clients map is cleared last.
     */
    private void unregister() {
        Utils[] flags = QueryHandler.getFlags();
        Iterator<Map.Entry<Object, QueryClient>> iter = this.clients.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Object, QueryClient> entry = iter.next();
            QueryHandler.getObjectQueries(this.manager).remove(entry.getKey(), this);
            if (flags == null) {
                return;
            }
        }
        QueryHandler.getStringQueries(this.manager).remove(this.queryId, this);
        QueryHandler.getQueries(this.manager).remove(this.queryKey, this);
        this.clients.clear();
    }

    /**
     * A timeout of Long.MAX_VALUE disables the timer. The delay is in milliseconds, and nothing is
     * scheduled once the shared scheduler is shut down.
     */
    private void scheduleTimeout() {
        if (QueryHandler.getTimeout(this.manager) == Long.MAX_VALUE) {
            return;
        }
        ScheduledExecutorService pool = QueryHandler.getClient().getServices().getScheduler();
        if (!pool.isShutdown()) {
            this.timeoutFuture = pool.schedule(new TimeoutTask(this), QueryHandler.getTimeout(this.manager),
                    TimeUnit.MILLISECONDS);
        }
    }

    @SuppressWarnings("unchecked")
    private PacedQueryHandler forkHandler(QueryKey key) {
        PacedQueryHandler result;
        Utils[] flags = QueryHandler.getFlags();
        Utils.assertTrue(QueryHandler.getLock(this.manager).isHeldByCurrentThread());
        result = new PacedQueryHandler(this.manager, key);
        for (Map.Entry<Object, QueryClient> entry : (Set<Map.Entry<Object, QueryClient>>) this.clients
                .entrySet()) {
            if (flags == null) {
                return result;
            }
            result.addClient(entry.getKey(), entry.getValue());
        }
        return result;
    }

    /**
     * Gives the id under which the handler is stored in the manager's string map.
     */
    static String getQueryId(PacedQueryHandler handler) {
        return handler.queryId;
    }
}
