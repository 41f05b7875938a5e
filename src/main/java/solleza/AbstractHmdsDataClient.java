package solleza;

import solleza.xml.QueryError;
import solleza.xml.QueryId;

/**
 * Base of the views that query the historical market data service and hear its answers through
 * the query cache: a name, a priority among the other clients, and whether delayed data will do.
 */
public abstract class AbstractHmdsDataClient implements IHmdsDataClient, ComboPanel {

    /** The name the client's queries are known by. */
    public abstract String getName();

    /** Higher priorities are served first. */
    public abstract int getPriority();

    /** Whether the client takes delayed data when live data is not permitted. */
    public boolean allowsDelayedData() {
        return getDelayedState() == DelayedState.SUPPORTED;
    }

    /** Reports the failure of the query to the client's user. */
    public abstract void reportError(QueryId queryId, QueryError error);

    @Override
    public String toString() {
        return getName();
    }
}
