/*
 * Keeps one PnL manager per session, which builds daily PnL requests, sends them over the server
 * connection and routes the server's answers back to the callers. Public static entry points look
 * up or create the session's manager through of, record which accounts and contracts were asked
 * for, and call send. Requests made while the manager is stopped or the connection is not READY
 * wait in the pending queue until start runs it. Answers come in through responseHandler to
 * onResponse, which resolves the account from the request id, informs the waiting callback and
 * then the observers. Subscriptions are kept and sent again on each start.
 */
package feature.pnl;

import jalrotor.def.AccountSpec;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jclient.ClientContext;
import jclient.ResponseListener;

import jconnection.MessageHandler2;

import jfix.ActionHandler;
import jfix.FixComponent;
import jfix.FixPnlRequest;
import jfix.ProxyMessage;

import trader.common.factory.IFactoryBean;

/**
 * Requests daily PnL for accounts from the trading server, keeps the subscriptions of the session
 * and tells the registered callbacks when the data of an account has arrived. One manager serves a
 * session; it is registered with the session's services under {@link #SERVICE_NAME}.
 */
public class DailyPnLManager implements IFactoryBean, PnLLifecycleListener {
    static final Logger LOG = LogManager.getLogger(DailyPnLManager.class);

    /** Name the manager is registered under in the session's services. */
    static final String SERVICE_NAME = "DailyPnLMgr";

    /** Application message type (tag 6040) of PnL requests and their answers. */
    private static final int PNL_MSG_TYPE = 97;
    /**
     * Field tags written by PnlRequestMessage and read by onResponse; 1, 15, 75, 262 and 263 are
     * standard FIX tags (Account, Currency, TradeDate, MDReqID, SubscriptionRequestType).
     */
    private static final int TAG_MSG_TYPE = 6040;
    private static final int TAG_ACCOUNT = 1;
    private static final int TAG_CURRENCY = 15;
    private static final int TAG_REQUEST_ID = 262;
    private static final int TAG_SUBSCRIPTION = 263;
    private static final int TAG_MODEL = 6580;
    private static final int TAG_LEVEL = 6581;
    private static final int TAG_REQUEST_TYPE = 6582;
    private static final int TAG_ARGUMENT = 6583;
    private static final int TAG_CONID = 6008;
    private static final int TAG_PNL_RECEIVED = 6584;
    private static final int TAG_MIDNIGHT_RECEIVED = 6585;
    private static final int TAG_REFRESH = 6586;
    private static final int TAG_POSITIONS = 6587;
    private static final int TAG_DATE = 75;

    /**
     * Static, so shared by every manager in the process; only read through flowFlag here.
     */
    private static volatile int[] flowFlags;

    /**
     * Null when the no-argument constructor was used; getClientContext then falls back to the
     * process-wide context.
     */
    private volatile ClientContext context;
    private volatile boolean started;
    /**
     * Source of request ids; each request takes the next value, so ids start at 1 and are not
     * reused while the manager lives.
     */
    private final AtomicInteger nextRequestId = new AtomicInteger();
    /**
     * Account id to subscription key, in first-subscribe order; this map is not thread-safe, so
     * every access holds its lock.
     */
    private final Map<String, PnLSubscriptionKey> subscriptions = new LinkedHashMap<>();
    /**
     * Keys built by requestKey, "account|conid"; cleared by stop, so isRequestSent answers false
     * after a stop.
     */
    private final Set<String> sentRequests = ConcurrentHashMap.newKeySet();
    private final Set<String> trackedAccounts = ConcurrentHashMap.newKeySet();
    /**
     * Request id to the callback waiting for its answer; an entry stays until an answer reports
     * both PnL and midnight or refresh data, or processReport takes it.
     */
    private final Map<Integer, PnLResponseCallback> pendingResponses = new ConcurrentHashMap<>();
    /**
     * Request id to the account it was sent for, so onResponse can name the account even when the
     * answer leaves out the account field.
     */
    private final Map<Integer, AccountSpec> requestAccounts = new ConcurrentHashMap<>();
    /**
     * Written only through updateAccount, which ignores null keys and values.
     */
    private final Map<AccountSpec, Object> accountData = new ConcurrentHashMap<>();
    private final List<SubscriptionCallback> subscriptionCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Work deferred because the manager was stopped or the connection was not READY; stop does not
     * clear it, so it runs after the next start.
     */
    private final Queue<Runnable> pending = new ConcurrentLinkedQueue<>();
    /**
     * Set by the list and group requests and read by the short send overload, so the last currency
     * given applies to every later request of the manager, whatever its caller.
     */
    private volatile String currency;
    private final PnlConnectionListener connectionListener = new PnlConnectionListener(this);
    /**
     * Registered on the connection by start and removed by stop; it accepts only PnL answers and
     * hands each one to onResponse.
     */
    private final MessageHandler2 responseHandler = new MessageHandler2() {
        @Override
        public boolean isMessageType(int type) {
            return type == PNL_MSG_TYPE;
        }

        @Override
        public void onMessage(int type, ProxyMessage msg) {
            onResponse(msg);
        }
    };

    /**
     * Leaves context null; see getClientContext.
     */
    public DailyPnLManager() {
    }

    DailyPnLManager(ClientContext context) {
        this.context = context;
    }

    /** The flow state; while it is set the PnL checks are skipped. */
    static int[] flowFlag() {
        return flowFlags;
    }

    static Logger logger() {
        return LOG;
    }

    /** The session this manager works for. */
    public ClientContext getClientContext() {
        ClientContext ctx = context;
        // A manager built without a context serves whatever ClientContext.getInstance returns.
        return ctx != null ? ctx : ClientContext.getInstance();
    }

    public ClientContext getSession() {
        return getClientContext();
    }

    /** The session's manager, made and registered on first use. */
    private static DailyPnLManager of(ClientContext ctx) {
        // Locking the services makes lookup, registration and start one step, so two threads
        // asking at once get the same manager and only one is started.
        synchronized (ctx.getServices()) {
            Object service = ctx.getServices().getService(SERVICE_NAME);
            if (service instanceof DailyPnLManager) {
                return (DailyPnLManager) service;
            }
            DailyPnLManager manager = new DailyPnLManager(ctx);
            ctx.getServices().register(SERVICE_NAME, manager);
            start(manager);
            return manager;
        }
    }

    @Override
    public void start() {
        start(this);
    }

    @Override
    public void stop() {
        stop(this);
    }

    /** Listens to the server connection and sends the subscriptions kept so far. */
    static void start(DailyPnLManager manager) {
        // The flag makes a second start a no-op, so listeners are not added twice.
        if (manager.started) {
            return;
        }
        manager.started = true;
        // With no connection yet, nothing is registered and answers are not received, but the flag
        // is still set and kept subscriptions still go through send, which queues them.
        jconnection.Connection channel = manager.channel();
        if (channel != null) {
            channel.addListener(manager.connectionListener);
            channel.addMessageHandler(manager.responseHandler);
        }
        // Handlers are added first so answers to the resent subscriptions are not missed;
        // resubscribe runs before runPending so its deferred sends are in the count that
        // runPending takes.
        manager.resubscribe();
        runPending(manager);
    }

    /** Stops listening; outstanding requests are dropped. */
    static void stop(DailyPnLManager manager) {
        if (!manager.started) {
            return;
        }
        manager.started = false;
        jconnection.Connection channel = manager.channel();
        if (channel != null) {
            channel.removeListener(manager.connectionListener);
            channel.removeMessageHandler(manager.responseHandler);
        }
        // Answers can no longer arrive once the handler is removed, so waiting callbacks and their
        // accounts are dropped; subscriptions, tracked accounts and the pending queue stay.
        manager.pendingResponses.clear();
        manager.requestAccounts.clear();
        manager.sentRequests.clear();
    }

    /** Runs the work queued while the manager was not started. */
    static void runPending(DailyPnLManager manager) {
        Runnable task;
        // The count is taken first so tasks that queue themselves again, such as a send that still
        // finds no READY connection, are not rerun in the same pass: with 3 such tasks the loop
        // runs 3 times and leaves 3 queued.
        int count = manager.pending.size();
        // Stops early if the manager is stopped while tasks run.
        while (manager.started && count-- > 0 && (task = manager.pending.poll()) != null) {
            task.run();
        }
    }

    private void schedule(Runnable task) {
        pending.add(task);
        // When stopped the task only waits in the queue for the next start; when started the
        // manager is handed to the session's executor through ManagerCallRunnable.
        if (started) {
            Executor executor = getClientContext().getExecutor();
            executor.execute(new ManagerCallRunnable(this));
        }
    }

    /** Sends every kept subscription again, e.g. after the connection changed state. */
    void resubscribe() {
        List<PnLSubscriptionKey> keys;
        // The values are copied under the lock so sending does not hold it.
        synchronized (subscriptions) {
            keys = new ArrayList<>(subscriptions.values());
        }
        for (PnLSubscriptionKey key : keys) {
            String account = PnLSubscriptionKey.accountOf(key);
            // Each subscription gets a new request id and is sent with only its account and
            // contract ids, subscribe set and refresh off.
            send(nextRequestId.incrementAndGet(), new AccountSpec(account), null, null, null, null,
                    PnLSubscriptionKey.idsOf(key), true, false);
        }
    }

    /** Keeps the latest account values a report carried. */
    void updateAccount(AccountSpec spec, Object data) {
        if (spec != null && data != null) {
            accountData.put(spec, data);
        }
    }

    static List<SubscriptionCallback> getSubscriptionCallbacks(DailyPnLManager manager) {
        return manager.subscriptionCallbacks;
    }

    static void requestPnL(DailyPnLManager manager, AccountSpec spec, String level) {
        manager.send(manager.nextRequestId.incrementAndGet(), spec, level, null, null, null, null, false, false);
    }

    static void requestPnLWithType(DailyPnLManager manager, AccountSpec spec, String level, FixPnlRequest.RequestType type, String arg) {
        manager.send(manager.nextRequestId.incrementAndGet(), spec, level, type, arg, null, null, false, false);
    }

    static void requestPnLForKey(DailyPnLManager manager, String level, FixPnlRequest.RequestType type) {
        manager.send(manager.nextRequestId.incrementAndGet(), null, level, type, null, null, null, false, false);
    }

    /**
     * Requests the PnL of each account and completes the result once every account's data has
     * arrived; the listener hears it once per account.
     */
    static CompletableFuture<Void> requestMultiAccount(DailyPnLManager manager, List specs, int sessionID,
            boolean isFromRefreshRequest, PnLAction action, ResponseListener listener) {
        // A stopped manager queues the whole batch with the returned future, which completes only
        // when that queued work completes it.
        if (!manager.started) {
            CompletableFuture<Void> deferred = new CompletableFuture<>();
            manager.pending.add(new BatchRequestRunnable(manager, specs, sessionID, isFromRefreshRequest, action, listener, deferred));
            return deferred;
        }
        // A no-op action, as PnLAction.isNoOp judges it, is replaced by NO_OP so the identity
        // check below skips the executor.
        PnLAction work = PnLAction.isNoOp(action) ? PnLAction.NO_OP : action;
        // One tracker shared by all accounts of the batch, sized to the number of accounts.
        ResponseTracker tracker = new ResponseTracker(specs.size());
        List<CompletableFuture<Void>> futures = new ArrayList<>();
        for (Object o : specs) {
            AccountSpec spec = (AccountSpec) o;
            CompletableFuture<Void> future = new CompletableFuture<>();
            futures.add(future);
            int requestId = manager.nextRequestId.incrementAndGet();
            // The handler is stored before send so an answer cannot arrive before it is
            // registered; requestAccounts lets onResponse name the account.
            manager.pendingResponses.put(requestId, new PnLResponseHandler(manager, work, spec, tracker, future, listener));
            manager.requestAccounts.put(requestId, spec);
            manager.send(requestId, spec, null, null, null, null, null, false, isFromRefreshRequest);
        }
        // The action runs on the session's executor, separately from the answers.
        if (work != PnLAction.NO_OP) {
            manager.getClientContext().getExecutor().execute(new ActionRunnable(manager, work));
        }
        LOG.debug("requestDailyPnLMultiAccount: session={} accounts={} refresh={}", sessionID, specs, isFromRefreshRequest);
        // The result completes when every per-account future does; with an empty list it completes
        // at once. sessionID is used here only for the log line.
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture<?>[0]));
    }

    /** Requests a fresh report of the account; the callback hears the answer. */
    static void refreshAccount(DailyPnLManager manager, boolean refresh, AccountSpec spec, PnLResponseCallback callback) {
        int requestId = manager.nextRequestId.incrementAndGet();
        // No callback is stored for a null or no-op one, but the account is still recorded so the
        // answer can be named.
        if (!PnLResponseCallback.isNoOpOrNull(callback)) {
            manager.pendingResponses.put(requestId, callback);
        }
        manager.requestAccounts.put(requestId, spec);
        manager.send(requestId, spec, null, null, null, null, null, false, refresh);
    }

    /**
     * Takes a report the server sent for a request: the contracts are marked as received, the
     * waiting callback hears it and the subscription callbacks are told of the account.
     */
    static void processReport(DailyPnLManager manager, int reqId, ActionHandler data, AccountSpec spec, Map settings, Set conIds) {
        // A null spec gives the empty account id, so its keys read "|conid".
        String account = spec == null ? "" : spec.getAccountId();
        if (conIds != null) {
            for (Object conid : conIds) {
                // Marks each contract as asked for, so isRequestSent sees it.
                manager.sentRequests.add(requestKey(account, conid));
            }
        }
        // Both entries are removed before the callback runs, so a later answer with the same id
        // finds no callback.
        manager.requestAccounts.remove(reqId);
        PnLResponseCallback callback = manager.pendingResponses.remove(reqId);
        if (callback != null) {
            // A report counts as PnL, midnight and refresh data all received.
            callback.onResponse(reqId, spec, true, true, true);
        }
        Set<Integer> ids = new HashSet<>();
        if (conIds != null) {
            for (Object conid : conIds) {
                // Only Integer ids reach the observers; other kinds still were marked as sent
                // above.
                if (conid instanceof Integer) {
                    ids.add((Integer) conid);
                }
            }
        }
        // The observers are told on the calling thread, after the callback.
        new PnlObserverNotifier(manager, spec, ids).run();
    }

    // ---- requests of the session's callers

    /** Refreshes the daily PnL of an account, group or profile. */
    public static void update(ClientContext ctx, AccountSpec spec, Component owner, boolean refresh) {
        LOG.debug("update: {} (from {})", spec, owner == null ? null : owner.getName());
        // A fresh request id is taken, and its answer goes to PnLResponseCallback.LOGGING.
        refreshAccount(of(ctx), refresh, spec, PnLResponseCallback.LOGGING);
    }

    /** Requests the daily PnL of the accounts in the given currency. */
    public static CompletableFuture<Void> request(ClientContext ctx, List<AccountSpec> accounts, String currency,
            boolean refresh, ResponseListener listener) {
        DailyPnLManager manager = of(ctx);
        // Replaces the manager-wide currency, so later requests of other callers carry it too.
        manager.currency = currency;
        for (AccountSpec spec : accounts) {
            manager.trackedAccounts.add(spec.getAccountId());
        }
        // The value passed as sessionID is taken from the request counter, so this call uses up
        // one request id more than it has accounts.
        return requestMultiAccount(manager, new ArrayList<>(accounts), manager.nextRequestId.incrementAndGet(), refresh, PnLAction.NO_OP, listener);
    }

    /** Requests the daily PnL of the given models of an account. */
    public static void request(ClientContext ctx, String account, int index, List<String> models, boolean refresh) {
        List<AccountSpec> specs = new ArrayList<>();
        for (String model : models) {
            // One spec per model of the account; an empty list sends nothing and completes at
            // once.
            specs.add(new AccountSpec(account, model));
        }
        DailyPnLManager manager = of(ctx);
        manager.trackedAccounts.add(account);
        // The given index goes in as sessionID and there is no listener.
        requestMultiAccount(manager, specs, index, refresh, PnLAction.NO_OP, null);
    }

    /** Loads the daily PnL of an account and the accounts it covers for the period. */
    public static CompletableFuture<Void> load(ClientContext ctx, AccountSpec spec, DailyPnLMgr$IncludeMode mode,
            String period, boolean refresh, ResponseListener listener) {
        // Passes period on unchanged to the group request.
        return requestDailyPnl(ctx, spec, mode, period, refresh, listener);
    }

    /** Requests the daily PnL of a partition for the user. */
    public static void requestPnl(ClientContext ctx, String partitionId, String userName, boolean refresh) {
        DailyPnLManager manager = of(ctx);
        // The partition id is tracked and sent as the account, with the user name in the level
        // field.
        manager.trackedAccounts.add(partitionId);
        manager.send(manager.nextRequestId.incrementAndGet(), new AccountSpec(partitionId), userName, null, null, null, null, false, refresh);
    }

    /** True when the daily PnL of the contract in the account was already asked for. */
    public static boolean isRequestSent(ClientContext ctx, AccountSpec account, int contractId) {
        // Through of, asking can create and start the session's manager.
        return of(ctx).sentRequests.contains(requestKey(account.getAccountId(), contractId));
    }

    /** True when the session follows the daily PnL of the account. */
    public static boolean isTracked(ClientContext ctx, String accountId) {
        return of(ctx).trackedAccounts.contains(accountId);
    }

    /** Requests the daily PnL of one contract in the account. */
    public static void requestDailyPnl(ClientContext ctx, AccountSpec account, int contractId, boolean refresh) {
        DailyPnLManager manager = of(ctx);
        // The contract is marked before sending, so it counts as asked for even while the send
        // waits in the pending queue.
        manager.sentRequests.add(requestKey(account.getAccountId(), contractId));
        manager.send(manager.nextRequestId.incrementAndGet(), account, null, null, null, null,
                Collections.singleton(contractId), false, refresh);
    }

    /** Requests the daily PnL of a group and its accounts; the listener hears each account. */
    public static CompletableFuture<Void> requestDailyPnl(ClientContext ctx, AccountSpec group, DailyPnLMgr$IncludeMode mode,
            String currency, boolean refresh, ResponseListener listener) {
        DailyPnLManager manager = of(ctx);
        manager.currency = currency;
        // For a group with members A and B and mode DEFAULT this yields [group, A, B], each
        // requested and tracked.
        List<AccountSpec> accounts = getAccounts(ctx, group, mode);
        for (AccountSpec spec : accounts) {
            manager.trackedAccounts.add(spec.getAccountId());
        }
        return requestMultiAccount(manager, accounts, manager.nextRequestId.incrementAndGet(), refresh, PnLAction.NO_OP, listener);
    }

    /** Subscribes to the daily PnL of the account; the subscription is sent again on reconnect. */
    public static void subscribe(ClientContext ctx, AccountSpec account, String period, boolean refresh) {
        DailyPnLManager manager = of(ctx);
        String id = account.getAccountId();
        PnLSubscriptionKey key = new PnLSubscriptionKey(id, new HashSet<>(), null);
        // A repeated subscription merges into the existing key and keeps its place in the map.
        synchronized (manager.subscriptions) {
            PnLSubscriptionKey old = manager.subscriptions.get(id);
            manager.subscriptions.put(id, old == null ? key : PnLSubscriptionKey.merged(old, key));
        }
        manager.trackedAccounts.add(id);
        // The period goes in the level field with subscribe set; after a reconnect resubscribe
        // sends the account and ids only.
        manager.send(manager.nextRequestId.incrementAndGet(), account, period, null, null, null, null, true, refresh);
        // schedule either waits for the next start or goes through the executor, so observers hear
        // of the account with no contract ids after the request is sent.
        manager.schedule(new PnlObserverNotifier(manager, account, Collections.emptySet()));
    }

    /**
     * Subscribes the account's daily PnL for the models manager, over the session's PnL period; a
     * request of an older logon (sessionId other than the context's, 0 for none) is dropped.
     */
    public static void subscribe(jalrotor.models.ModelsContext ctx, AccountSpec account, int sessionId, boolean refresh) {
        if (ctx == null || ctx.client() == null || account == null) {
            return;
        }
        // 0 means the caller named no session; any other id must match the current logon.
        if (sessionId != 0 && sessionId != ctx.session().id()) {
            LOG.info("Daily PnL subscription of {} for session {} dropped: current session is {}", account, sessionId, ctx.session().id());
            return;
        }
        ClientContext client = ctx.client();
        // The period comes from the client's PnL settings at the time of the call.
        subscribe(client, account, client.getPnlSettings().getPeriod(), refresh);
    }

    /** Refreshes the daily PnL of the account after a trade of the given report. */
    public static void refreshPnl(ClientContext ctx, AccountSpec account, int key, boolean refresh) {
        DailyPnLManager manager = of(ctx);
        // The caller's key is used as the request id as given, not taken from the counter, and no
        // callback is stored, so the answer only reaches the observers.
        manager.requestAccounts.put(key, account);
        manager.send(key, account, null, null, null, null, null, false, refresh);
    }

    /** The accounts a request for the spec covers: the spec and, for a group, its members. */
    public static List<AccountSpec> getAccounts(ClientContext ctx, AccountSpec spec, DailyPnLMgr$IncludeMode mode) {
        List<AccountSpec> result = new ArrayList<>();
        result.add(spec);
        // Sub-accounts are added only in DEFAULT mode; other modes return just the spec.
        if (mode == DailyPnLMgr$IncludeMode.DEFAULT) {
            for (String id : ctx.getSubAccounts(spec, true)) {
                result.add(new AccountSpec(id));
            }
        }
        return result;
    }

    /** Requests the positions of the accounts as of the trading day. */
    public static CompletableFuture<Void> requestPositions(ClientContext ctx, List<AccountSpec> accounts, Object tradingDay,
            boolean refresh, ResponseListener listener) {
        DailyPnLManager manager = of(ctx);
        // Works like requestMultiAccount but does not check started and never runs an action.
        ResponseTracker tracker = new ResponseTracker(accounts.size());
        List<CompletableFuture<Void>> futures = new ArrayList<>();
        for (AccountSpec spec : accounts) {
            CompletableFuture<Void> future = new CompletableFuture<>();
            futures.add(future);
            int requestId = manager.nextRequestId.incrementAndGet();
            manager.pendingResponses.put(requestId, new PnLResponseHandler(manager, PnLAction.NO_OP, spec, tracker, future, listener));
            manager.requestAccounts.put(requestId, spec);
            // A trading day is sent as its toString text, which makes the message carry the
            // positions flag and the date.
            manager.send(requestId, spec, null, null, null, tradingDay == null ? null : tradingDay.toString(), null, false, refresh);
        }
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture<?>[0]));
    }

    // ---- exchange with the server

    private jconnection.Connection channel() {
        twslaunch.jconnection.Connection connection = getClientContext().getServerConnection();
        // Null when the session has no server connection or it offers no jconnection.Connection.
        return connection == null ? null : connection.lookup(jconnection.Connection.class);
    }

    private static String requestKey(String account, Object conid) {
        // E.g. account "ACC" and contract 42 give "ACC|42"; onResponse builds the same text from
        // the raw tag value.
        return account + '|' + conid;
    }

    /** Builds one PnL request and sends it; without a logged-on connection it waits for the next start. */
    private void send(int requestId, AccountSpec spec, String level, FixPnlRequest.RequestType type, String arg,
            String positionsDate, Collection<Integer> conids, boolean subscribe, boolean refresh) {
        // Reads the manager-wide currency now, so a deferred request keeps the currency of the
        // moment it was first made.
        send(requestId, spec, level, type, arg, positionsDate, conids, subscribe, refresh, currency);
    }

    private void send(int requestId, AccountSpec spec, String level, FixPnlRequest.RequestType type, String arg,
            String positionsDate, Collection<Integer> conids, boolean subscribe, boolean refresh, String requestCurrency) {
        jconnection.Connection channel = channel();
        // A connection that exists but is not READY is treated like none.
        if (channel == null || channel.getState() != twslaunch.jconnection.ConnectionState.READY) {
            LOG.debug("PnL request {} for {} deferred: not connected", requestId, spec);
            // The retry keeps all arguments, including the request id and currency, and waits in
            // the pending queue.
            pending.add(() -> send(requestId, spec, level, type, arg, positionsDate, conids, subscribe, refresh, requestCurrency));
            return;
        }
        PnlRequestMessage msg = new PnlRequestMessage(requestId, spec, level, type, arg, positionsDate, conids, subscribe, refresh, requestCurrency);
        // A failed send is only logged; it is not queued again and its callback stays registered.
        if (!channel.send(msg)) {
            LOG.warn("PnL request {} for {} could not be sent", requestId, spec);
        }
    }

    /** An answer of the server: the data of the request's account has arrived. */
    private void onResponse(ProxyMessage msg) {
        // The request id selects the account recorded at send time; answers to requests sent with
        // no recorded account fall back to the account and model fields.
        int requestId = msg.getInt(TAG_REQUEST_ID);
        AccountSpec spec = requestAccounts.get(requestId);
        if (spec == null) {
            String account = msg.getField(TAG_ACCOUNT);
            if (account == null) {
                // Without a recorded request and an account field the answer is dropped and no
                // observer hears it.
                return;
            }
            String model = msg.getField(TAG_MODEL);
            spec = model == null ? new AccountSpec(account) : new AccountSpec(account, model);
        }
        // Each flag counts only when its field is exactly "Y".
        boolean pnl = "Y".equals(msg.getField(TAG_PNL_RECEIVED));
        boolean midnight = "Y".equals(msg.getField(TAG_MIDNIGHT_RECEIVED));
        boolean refresh = "Y".equals(msg.getField(TAG_REFRESH));
        String conid = msg.getField(TAG_CONID);
        Set<Integer> ids = new HashSet<>();
        if (conid != null) {
            // The raw field text is marked as sent before parsing, so a value that is not a number
            // is still recorded but reaches no observer.
            sentRequests.add(requestKey(spec.getAccountId(), conid));
            try {
                // Surrounding spaces are trimmed before parsing, e.g. " 42" becomes 42.
                ids.add(Integer.valueOf(conid.trim()));
            } catch (NumberFormatException e) {
                LOG.debug("Bad contract id in PnL answer: {}", conid);
            }
        }
        // The callback hears every answer to its request; answers without a waiting callback only
        // reach the observers.
        PnLResponseCallback callback = pendingResponses.get(requestId);
        if (callback != null) {
            callback.onResponse(requestId, spec, pnl, midnight, refresh);
            // The entry is kept until one answer has PnL plus midnight or refresh data: PnL=Y with
            // both others N leaves it waiting for a later answer.
            if (pnl && (midnight || refresh)) {
                pendingResponses.remove(requestId);
                requestAccounts.remove(requestId);
            }
        }
        // Observers are told on the thread that delivered the message.
        new PnlObserverNotifier(this, spec, ids).run();
    }

    /** The PnL request message. */
    private static final class PnlRequestMessage extends FixComponent {
        /**
         * Holds one request's values so send can build it before checking anything else.
         */
        private final int requestId;
        private final AccountSpec spec;
        private final String level;
        private final FixPnlRequest.RequestType type;
        private final String arg;
        private final String positionsDate;
        private final Collection<Integer> conids;
        private final boolean subscribe;
        private final boolean refresh;
        private final String currency;

        PnlRequestMessage(int requestId, AccountSpec spec, String level, FixPnlRequest.RequestType type, String arg,
                String positionsDate, Collection<Integer> conids, boolean subscribe, boolean refresh, String currency) {
            this.currency = currency;
            this.requestId = requestId;
            this.spec = spec;
            this.level = level;
            this.type = type;
            this.arg = arg;
            this.positionsDate = positionsDate;
            this.conids = conids;
            this.subscribe = subscribe;
            this.refresh = refresh;
        }

        @Override
        public void encode(StringBuffer out) {
            // Fields are written in a fixed order: type, request id and subscription flag first,
            // refresh always last.
            putField(out, TAG_MSG_TYPE, PNL_MSG_TYPE);
            putField(out, TAG_REQUEST_ID, requestId);
            // Subscription is written as "1" or "0", while the other flags use "Y" and "N".
            putField(out, TAG_SUBSCRIPTION, subscribe ? "1" : "0");
            if (spec != null) {
                putField(out, TAG_ACCOUNT, spec.getAccountId());
                if (spec.getModel() != null) {
                    putField(out, TAG_MODEL, spec.getModel());
                }
            }
            if (level != null) {
                putField(out, TAG_LEVEL, level);
            }
            if (type != null) {
                putField(out, TAG_REQUEST_TYPE, type.toString());
            }
            if (arg != null) {
                putField(out, TAG_ARGUMENT, arg);
            }
            if (positionsDate != null) {
                // Positions are asked for only when a date is given, and then the flag and date go
                // together.
                putField(out, TAG_POSITIONS, "Y");
                putField(out, TAG_DATE, positionsDate);
            }
            if (conids != null) {
                // One contract-id field per contract, in the collection's iteration order.
                for (Integer conid : conids) {
                    putField(out, TAG_CONID, conid.intValue());
                }
            }
            if (currency != null) {
                putField(out, TAG_CURRENCY, currency);
            }
            // Refresh is always written, "N" when not asked for.
            putField(out, TAG_REFRESH, refresh ? "Y" : "N");
        }

        @Override
        public String toString() {
            return "PnlRequest[" + requestId + " " + spec + "]";
        }
    }
}
