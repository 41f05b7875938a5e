package solleza;

import java.util.concurrent.Executor;

import solleza.xml.QueryError;
import solleza.xml.QueryId;
import solleza.xml.ResultSetTickerId;

import twslaunch.jconnection.DisconnectReason;

/**
 * A client of the historical market data service that sends its queries through its own
 * {@link HmdsConnection}: it hears the answers and errors of its queries, is registered under a
 * key, and is told when the connection to the service is lost, suspended or back.
 */
public abstract class BaseHmdsDataClient implements IHmdsDataClient, ComboPanel {

    /** Whether live data may be shown to the client; delayed data is asked for otherwise. */
    public abstract boolean isAllowed();

    /** Where the client's answers are handled. */
    public abstract Executor getCallbackExecutor();

    /** The server's ticker id for one of the client's streaming queries. */
    public abstract void onTickerIdResult(QueryId query, ResultSetTickerId result);

    /** The query failed and will not be asked again. */
    public abstract void onQueryFailed(QueryId query, QueryError error);

    /** The query with the raw request id failed before it reached the service; guid names the failure. */
    public abstract void onQueryError(String queryId, QueryError error, String guid);

    /** The number of the client among the clients of the session. */
    public abstract int getClientId();

    /** The key the client is registered under. */
    public abstract String getClientKey();

    /** The connection to the service is back. */
    public abstract void onReconnected();

    /** The connection to the service was lost. */
    public abstract void onDisconnected(DisconnectReason reason);

    /** The service suspended the client's queries. */
    public abstract void onSuspended();
}
