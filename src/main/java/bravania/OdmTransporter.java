/*
 * Queues on-demand queries and sends them from a single daemon worker thread, passing each answer
 * or rejection to the registered observers. requestOnDemand gives a query an id, puts it in
 * m_requestQ and submits a runner task to the executor; request then moves a query from Queued to
 * Downloading, resolves its target location, makes the HTTP call and hands the result on. Each
 * query's state sits in an atomic reference, and finish only moves it out of Downloading, so an
 * answer is delivered only when no other state was set first. The service location is unknown
 * until initialize has run.
 */
package bravania;

import com.ib.jolt.util.log.LogWriter;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import calvarel.IaHttpConnectionFactory;
import calvarel.IaHttpConnectionIf;

/**
 * Sends on-demand risk requests to the risk service over HTTP, one worker thread at a time in
 * queue order (priority requests first), and hands the answers to the registered observers.
 * The service location comes from the environment.
 */
class OdmTransporter implements OdmTransporterITF {

    private static final int HTTP_OK = 200;

    /**
     * Moves from Created to Initializing to Running through initialize, and to Destroyed from any
     * state through destroy.
     */
    final AtomicReference<OdmTransporter$State> m_state = new AtomicReference<>(OdmTransporter$State.Created);
    /** Queries waiting to be sent. */
    final List<OnDemandQuery> m_requestQ = Collections.synchronizedList(new ArrayList<>());
    /** Connections of the queries being downloaded, by query id. */
    final Map<Long, IaHttpConnectionIf> m_connections = new ConcurrentHashMap<>();

    /**
     * Asked in initialize, and on every getEnvironment call before that.
     */
    private final Supplier<? extends OdRiskEnvironment> environmentSupplier;
    private final List<OdmTransporterObserverITF> observers = new CopyOnWriteArrayList<>();
    /**
     * Ids start at 1 because incrementAndGet is used; a request rejected after destroy still uses
     * up an id.
     */
    private final AtomicLong nextId = new AtomicLong();
    private final ExecutorService executor;
    /**
     * Both are set only in initialize; they are volatile so the worker thread and callers see the
     * values written there.
     */
    private volatile OdRiskEnvironment environment;
    private volatile Properties serviceUrl;

    OdmTransporter(ThreadGroup threadGroup, Supplier<? extends OdRiskEnvironment> environmentSupplier) {
        this.environmentSupplier = environmentSupplier;
        // The executor has one thread, so at most one query is sent at a time; daemon threads do
        // not keep the JVM alive.
        final AtomicInteger threadCount = new AtomicInteger();
        this.executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(threadGroup, r, "OdmTransporter-" + threadCount.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
    }

    @Override
    public OdRiskServiceControlIf requestOnDemand(OdmRequestRegisterITF register) {
        // The id is taken before the state check, so a failed controller still gets a unique id.
        final long id = nextId.incrementAndGet();
        if (m_state.get() == OdmTransporter$State.Destroyed) {
            return OdmTransporterITF$Factory.getFailedController(id);
        }
        OnDemandQuery query = new OnDemandQuery(id, register.getRequestMethod(), register.getRegisteredRequestQuery(id),
                register.responseType(), register.isPriority());
        // The query is marked Queued before it enters the queue, so the compareAndSet from Queued
        // in request can succeed.
        query.getStateRef().set(OdRiskServiceControlIf$RequestState.Queued);
        // The list is locked so this insert cannot interleave with the copy-and-clear in destroy.
        // Priority queries go to the head: priority A and then priority B give [B, A, ...].
        synchronized (m_requestQ) {
            if (query.isPriority()) {
                m_requestQ.add(0, query);
            } else {
                m_requestQ.add(query);
            }
        }
        if (DEBUG_ONDEMAND_VAR_QUERIES) {
            LogWriter.Info(this, "Queued on-demand request", id, query.getQueryStr());
        }
        // Each request submits one runner task.
        schedule();
        return new RequestController(this, query);
    }

    @Override
    public void addOdmTransporterObserver(OdmTransporterObserverITF observer) {
        // Null observers and duplicates are ignored.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void removeOdmTransporterObserver(OdmTransporterObserverITF observer) {
        observers.remove(observer);
    }

    @Override
    public int usedPort() {
        String url = serviceUrlString();
        if (url == null) {
            return -1;
        }
        try {
            URL parsed = new URL(url);
            return parsed.getPort() != -1 ? parsed.getPort() : parsed.getDefaultPort();
        } catch (MalformedURLException e) {
            return -1;
        }
    }

    @Override
    public Properties usedURL() {
        return serviceUrl;
    }

    @Override
    public OdRiskEnvironment getEnvironment() {
        // Before initialize, the supplier is asked on every call and its result is not kept.
        OdRiskEnvironment env = environment;
        return env != null ? env : environmentSupplier.get();
    }

    @Override
    public void destroy() {
        // getAndSet lets only the first call run the rest, even when calls are concurrent.
        if (m_state.getAndSet(OdmTransporter$State.Destroyed) == OdmTransporter$State.Destroyed) {
            return;
        }
        List<OnDemandQuery> pending;
        // The queue is copied under the lock and observers are told outside it, so callbacks never
        // run while the lock is held.
        synchronized (m_requestQ) {
            pending = new ArrayList<>(m_requestQ);
            m_requestQ.clear();
        }
        for (OnDemandQuery query : pending) {
            query.getStateRef().set(OdRiskServiceControlIf$RequestState.Canceled);
            cancelTransaction(query.getQueryID(), "Shutdown");
        }
        // Interrupting open connections ends downloads that are blocked; the finally block in
        // request then removes and closes them.
        for (IaHttpConnectionIf connection : m_connections.values()) {
            connection.interrupt();
        }
        // shutdownNow drops runner tasks that have not started.
        executor.shutdownNow();
    }

    /** Reads the environment and the service location, then sends what is queued. */
    void initialize() {
        // Goes on from Created or Initializing, so a second caller repeats the read; returns if
        // the state is Running or Destroyed.
        if (!m_state.compareAndSet(OdmTransporter$State.Created, OdmTransporter$State.Initializing)
                && m_state.get() != OdmTransporter$State.Initializing) {
            return;
        }
        // A failing supplier is only logged, and serviceUrl keeps its earlier value; relative GET
        // queries then get no location.
        try {
            environment = environmentSupplier.get();
            serviceUrl = environment == null ? null : environment.getOndemandRiskSrvURL();
        } catch (RuntimeException e) {
            LogWriter.Error(this, "Cannot read the on-demand risk service environment", e);
        }
        if (serviceUrl == null) {
            LogWriter.Warn(this, "No on-demand risk service location");
        }
        // compareAndSet keeps a destroy that happened during initialization from being
        // overwritten.
        m_state.compareAndSet(OdmTransporter$State.Initializing, OdmTransporter$State.Running);
        schedule();
    }

    /** Sends one query and delivers its answer or its failure. */
    void request(OnDemandQuery query) {
        if (query == null) {
            return;
        }
        final long id = query.getQueryID();
        // Only a Queued query is sent; any other state means it is skipped.
        if (!query.getStateRef().compareAndSet(OdRiskServiceControlIf$RequestState.Queued, OdRiskServiceControlIf$RequestState.Downloading)) {
            // canceled while queued
            return;
        }
        Properties target = targetOf(query);
        if (target == null) {
            finish(query, OdRiskServiceControlIf$RequestState.Failed);
            cancelTransaction(id, "No on-demand risk service location");
            return;
        }
        IaHttpConnectionIf connection = IaHttpConnectionFactory.createConnection();
        // Registered so that destroy can interrupt it.
        m_connections.put(id, connection);
        try {
            connection.createRequest(query.getRequestMethod(), target);
            // Only POST sends the query text as the payload; for GET, targetOf puts it in the URL.
            connection.setPayload(query.getRequestMethod() == OdmRequestRegisterITF$HttpRequestMethod.POST ? query.getQueryStr() : null);
            int code = connection.getResponseCode();
            // A query canceled during the call gets no delivery; the finally block still closes
            // the connection.
            if (query.isCanceled()) {
                return;
            }
            if (code != HTTP_OK) {
                String text = connection.getResponseAsString();
                finish(query, OdRiskServiceControlIf$RequestState.Failed);
                // The reason reads, for example, "HTTP 503: busy", or just "HTTP 404" when the
                // body is empty.
                cancelTransaction(id, "HTTP " + code + (text == null || text.isEmpty() ? "" : ": " + text));
                return;
            }
            // ByteArray answers give observers the headers and raw bytes; every other response
            // type gets text.
            if (query.responseType() == OdmRequestRegisterITF$ResponseType.ByteArray) {
                Map<String, List<String>> headers = connection.getResponseHeaders();
                byte[] body = connection.getResponseContent().readAllBytes();
                // Observers are called only if finish succeeds, so a query canceled meanwhile gets
                // no answer.
                if (finish(query, OdRiskServiceControlIf$RequestState.Done)) {
                    for (OdmTransporterObserverITF observer : observers) {
                        observer.onResponseReady(id, headers, body);
                    }
                }
            } else {
                String text = connection.getResponseAsString();
                if (finish(query, OdRiskServiceControlIf$RequestState.Done)) {
                    for (OdmTransporterObserverITF observer : observers) {
                        observer.onResponseReady(id, text);
                    }
                }
            }
        } catch (IOException e) {
            // An IOException after a cancel, such as one from the interrupt in destroy, is not
            // reported.
            if (!query.isCanceled()) {
                LogWriter.Warn(this, "On-demand request failed", id, e.getMessage());
                finish(query, OdRiskServiceControlIf$RequestState.Failed);
                cancelTransaction(id, e.getMessage() == null ? "Connection failed" : e.getMessage());
            }
        } finally {
            // Runs on every path, so m_connections holds only the query being downloaded.
            m_connections.remove(id);
            connection.close();
        }
    }

    /** Tells the observers that the request ended without an answer. */
    void cancelTransaction(long requestId, String reason) {
        // Used for failures, errors and shutdown; every observer hears of each rejection.
        for (OdmTransporterObserverITF observer : observers) {
            observer.onRequestRejected(requestId, reason);
        }
    }

    private void schedule() {
        // After destroy no new task is submitted.
        if (m_state.get() != OdmTransporter$State.Destroyed) {
            executor.execute(new QueryRunner(this));
        }
    }

    /** Moves a downloading query to its final state, unless it was canceled meanwhile. */
    private static boolean finish(OnDemandQuery query, OdRiskServiceControlIf$RequestState state) {
        // Returns false when the state is no longer Downloading, for example Canceled.
        return query.getStateRef().compareAndSet(OdRiskServiceControlIf$RequestState.Downloading, state);
    }

    /**
     * The location a query goes to: a query that is an absolute URL is used as it is, otherwise it
     * is appended to the service location. POST queries go to the service location itself.
     */
    private Properties targetOf(OnDemandQuery query) {
        String base = serviceUrlString();
        String queryText = query.getQueryStr();
        String url;
        if (query.getRequestMethod() == OdmRequestRegisterITF$HttpRequestMethod.POST) {
            url = base;
        } else if (queryText != null && queryText.matches("(?i)https?://.*")) {
            url = queryText;
        } else if (base == null) {
            url = null;
        } else {
            url = queryText == null ? base : base + queryText;
        }
        if (url == null) {
            return null;
        }
        Properties target = new Properties();
        // The connection takes its location from this property.
        target.setProperty(IaHttpConnectionFactory.URL_PROPERTY_KEY, url);
        return target;
    }

    private String serviceUrlString() {
        // The volatile field is read once, so the null check and getProperty act on the same
        // object.
        Properties url = serviceUrl;
        return url == null ? null : url.getProperty(IaHttpConnectionFactory.URL_PROPERTY_KEY);
    }
}
