package solleza;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import jclient.ClientContext;

import solleza.xml.Query;
import solleza.xml.QueryError;
import solleza.xml.QueryId;
import solleza.xml.RequestId;
import solleza.xml.ResultSet;
import solleza.xml.ResultSetTickerId;

/**
 * Base of the views that query the historical market data service and hear its answers through
 * the query cache: a name, a priority among the other clients, and whether delayed data will do.
 */
public abstract class AbstractHmdsDataClient implements IHmdsDataClient, ComboPanel {

    private final AtomicInteger requestIndex = new AtomicInteger();

    /** The name the client's queries are known by. */
    public abstract String getName();

    /** Higher priorities are served first. */
    public abstract int getPriority();

    /** Whether the client takes delayed data when live data is not permitted. */
    public boolean allowsDelayedData() {
        return getDelayedState() == DelayedState.SUPPORTED;
    }

    /** Reports the failure of the query to the client's user; clients with a user-facing view show it. */
    public void reportError(QueryId queryId, QueryError error) {
        jutils.StringUtils.warn("{}: query {} failed: {}", getName(), queryId, error);
    }

    /** An answer to the query with the id; clients keyed by query id take it, the others ignore it with a warning. */
    @Override
    public void onResult(QueryId queryId, ResultSet resultSet) {
        jutils.StringUtils.warn("{}: no handler for the result of {}", getName(), queryId);
    }

    /** The query with the id failed: the failure goes to the client's user. */
    @Override
    public void onError(QueryId queryId, QueryError error) {
        reportError(queryId, error);
    }

    /** An answer to one of the client's queries, keyed by the query itself. */
    public void onResult(Query query, ResultSet results) {
        jutils.StringUtils.warn("{}: no handler for the result of {}", getName(), query);
    }

    /** The server refused one of the client's queries. */
    public void onError(Query query, QueryError error) {
        reportError(query.getQueryId() != null ? query.getQueryId() : new QueryId(getClientId(), query.getRequestId(), 0), error);
    }

    /** The request with the id could not be made on this side. */
    public void onRequestError(String requestId, QueryError error, String errorText) {
        handleClientSideError(requestId, error, errorText);
    }

    /** The server warned about one of the client's queries; the query goes on. */
    public void onQueryWarning(Query query, QueryError error) {
        jutils.StringUtils.warn("{}: warning for {}: {}", getName(), query, error);
    }

    /** Whether the client shows live data: its queries stay open for updates. */
    public boolean isRealTime() {
        return isSubscription();
    }

    /** The id the client's requests start with; its name unless a client has an id of its own. */
    public String getClientId() {
        return getName();
    }

    /** The index of the client's next request: 0, 1, 2, ... in the order they are asked for. */
    public int getRequestIndex() {
        return requestIndex.getAndIncrement();
    }

    /** Whether the client's queries stay open for updates; one-off queries unless a client says so. */
    public boolean isSubscription() {
        return false;
    }

    /** Where the client's answers are handled: the session's executor. */
    public Executor getExecutor() {
        return ClientContext.getInstance().getExecutor();
    }

    /** The server refused the query: the failure goes to the client's user. */
    public void processErrorResponse(QueryId queryId, QueryError error) {
        reportError(queryId, error);
    }

    /** The request with the id could not be made on this side; the failure goes to the client's user. */
    public void handleClientSideError(String requestId, QueryError error, String errorText) {
        reportError(new QueryId(getClientId(), requestId, 0), error != null ? error : new QueryError(null, errorText));
    }

    /** The server's ticker id for a streaming request; clients that stream nothing ignore it. */
    public void onTickerId(RequestId requestId, ResultSetTickerId tickerId) {
    }

    @Override
    public String toString() {
        return getName();
    }
}
