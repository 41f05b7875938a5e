package solleza;

import solleza.xml.ChartDownstream;
import solleza.xml.QueryError;
import solleza.xml.ResultSet;
import solleza.xml.ResultSetTickerId;

/**
 * Handles the answers to one query of the chart data server. The handler is registered under its
 * name while the query runs; the server answers with the ticker id the data is streamed under,
 * then with result sets up to the end of the query, or with an error.
 */
public abstract class ChartQueryHandler {

    /** The name the handler is registered under; unique among the running queries. */
    public abstract String getName();

    /** The number of bars the query asks for. */
    public abstract int getSize();

    /** The server accepted the query and streams its data under the ticker id. */
    public abstract void onTickerId(ChartDownstream downstream, ResultSetTickerId id);

    /** A result set of the query came; the last one is marked as the end of the query. */
    public abstract void onData(ChartDownstream downstream, ResultSet set);

    /** The server rejected the query or failed to answer it. */
    public abstract void onError(ChartDownstream downstream, QueryError error);

    @Override
    public String toString() {
        return getName() + " [" + getSize() + " bars]";
    }
}
