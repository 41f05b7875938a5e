/*
 * Holds the state of one SLB rates session: the contract, a session id, a status colour, the
 * result rows and their tags, and the objects that query for them. start switches contract and
 * clears everything. querySession clears the results and sends a new query under a fresh id
 * through SlbRatesQueryExecutor. Ids come from one static counter shared by all instances, and a
 * SessionCallback whose id no longer matches the current one ignores its result.
 */
package feature.slbrates.navigation;

import feature.slbrates.SlbRatesRow;

import java.util.ArrayList;
import java.util.List;

import jclient.Contract2;

import ralrolia.data.NamedColor;

import jutils.StringUtils;

import trader.common.MissingContractDetailsColumn;

import twslaunch.trader.common.Disposable;

/**
 * Modeling an SLB Rates session
 */
public class SlbRatesSessionData implements Disposable {

    /**
     * Returned by querySession when the client is invalid and no query is sent.
     */
    private final static int NO_SESSION_ID = -1;
    /**
     * Shared across all instances and pre-incremented, so the first id handed out is 1.
     */
    private static int sessionCounter = 0;

    private int sessionId;
    private NamedColor state = NamedColor.BLANK;
    private Contract2 client;
    private final SlbRatesQueryExecutor queryExecutor;
    /**
     * clearResults and getResults synchronize on this list, and clearResults also empties tags and
     * updatedResults under the same lock.
     */
    private final List<SlbRatesRow> results = new ArrayList<>();
    /**
     * Rows added through addUpdatedResult; the navigation model's getResults appends them after
     * the main rows.
     */
    private final List<SlbRatesRow> updatedResults = new ArrayList<>();
    private final List<ResultTag> tags;
    private final MissingContractDetailsColumn tagSource;
    private final SessionRegistry registry;
    private final RatesQueryHandle queryHandler;

    Contract2 getCurrentClient() {
        return client;
    }

    private void clearResults() {
        synchronized (results) {
            results.clear();
            tags.clear();
            updatedResults.clear();
        }
    }

    public RatesQueryHandle getQueryHandler() {
        return queryHandler;
    }

    public List<SlbRatesRow> getResults() {
        synchronized (results) {
            // The copy is taken under the lock, so callers can add to it without touching the
            // session.
            return new ArrayList<>(results);
        }
    }

    public List<SlbRatesRow> getUpdatedResults() {
        return new ArrayList<>(updatedResults);
    }

    public NamedColor getState() {
        return state;
    }

    // receives the result notifications of the session
    private final NavigationModelCallback callback;

    public void notifyResultsAvailable() {
        callback.onResultsAvailable();
    }

    /**
     * registry, queryHandler and tagSource receive this before construction ends. The executor
     * takes the registry, so the registry must be created first.
     */
    public SlbRatesSessionData(final NavigationModelCallback callback) {
        final StringUtils[] preItems = SlbRatesNavigationModel.getSharedFlags();
        registry = new SessionRegistry(this);
        queryHandler = new RatesQueryHandle(this);
        tags = new ArrayList<>();
        tagSource = new SessionContractSource(this);

        queryExecutor = new SlbRatesQueryExecutor(registry);
        this.callback = callback;

        if (StringUtils.checkFlag()) {
            SlbRatesNavigationModel.setSharedFlags(new StringUtils[5]);
        }
    }

    /**
     * The client goes to the executor first, which closes any running query; then come a new id
     * and cleared results, and finally the notification. Example: with the counter at 3, this
     * session becomes 4.
     */
    public void start(final Contract2 client) {
        this.client = client;
        queryExecutor.setClient(client);

        state = NamedColor.BLANK;
        synchronized (results) {
            sessionId = ++sessionCounter;
            clearResults();
        }
        notifyResultsUpdated();
    }

    /** Starts a new query session ending at the given time. */
    int querySession(final jutils.CalendarDate chartEnd) {
        return querySession(chartEnd.getTimeInMillis());
    }

    // Starts a new query session for the given end time, unless the client is invalid.
    int querySession(final long chartEndTime) {
        final StringUtils[] preItems = SlbRatesNavigationModel.getSharedFlags();
        int result = NO_SESSION_ID;
        final boolean invalidClient = Contract2.isInvalid(client);
        if (preItems == null) {
            return invalidClient ? 1 : 0;
        }
        // For a valid client, state and results are reset before the query and the new id is
        // returned; for an invalid one, nothing is cleared and NO_SESSION_ID is returned. Example:
        // after start gives id 4, querySession makes the id 5 and sends query 5.
        if (!invalidClient) {
            state = NamedColor.BLANK;
            synchronized (results) {
                clearResults();
            }
            result = querySessionWithReset(chartEndTime, false);
        }
        return result;
    }

    // initiate a new query session
    private int querySessionWithReset(final long endTime, final boolean resetQueryResult) {
        final int session = nextSessionId(resetQueryResult);
        queryExecutor.sendQuery(session, endTime);
        return session;
    }

    /**
     * Synchronized on this instance, not on results. resetQueryResult true keeps the current id;
     * false takes the next counter value and makes it current.
     */
    synchronized private int nextSessionId(final boolean resetQueryResult) {
        final StringUtils[] preItems = SlbRatesNavigationModel.getSharedFlags();
        if (preItems == null) {
            return resetQueryResult ? 1 : 0;
        }
        if (!resetQueryResult) {
            sessionId = ++sessionCounter;
        }

        return sessionId;
    }

    public void notifyResultsUpdated() {
        callback.onResultsUpdated();
    }

    @Override
    public void destroy() {
        // Moving to a new id first means a callback still holding the old id finds a mismatch and
        // leaves the state alone; the executor then closes the query.
        sessionId = ++sessionCounter;
        queryExecutor.destroy();
    }

    public void addUpdatedResult(final SlbRatesRow formattedTick) {
        updatedResults.add(formattedTick);
    }

    /**
     * Package accessors for peers such as SessionCallback. getResultList and getQueryHandlers
     * return the live lists, not copies.
     */
    static Contract2 getClient(SlbRatesSessionData d1) {
        return d1.client;
    }

    static int getSessionId(SlbRatesSessionData d1) {
        return d1.sessionId;
    }

    static NamedColor setState(SlbRatesSessionData d1, NamedColor e1) {
        return d1.state = e1;
    }

    static void clearResultsOf(SlbRatesSessionData d1) {
        d1.clearResults();
    }

    static List<SlbRatesRow> getResultList(SlbRatesSessionData d1) {
        return d1.results;
    }

    static List<ResultTag> getQueryHandlers(SlbRatesSessionData d1) {
        return d1.tags;
    }

    static MissingContractDetailsColumn getTagSource(SlbRatesSessionData d1) {
        return d1.tagSource;
    }
}
