package solleza;

import solleza.xml.TimeSalesQuery;
import solleza.xml.QueryError;
import solleza.xml.ResultSetTickerId;

/**
 * Handles the answer to one query of the time and sales stream. The handler is registered under
 * its query name; the server answers with the ticker id the stream then runs under, or with an
 * error.
 */
public abstract class QueryHandler {

	/** The name the handler is registered under; unique among the running queries. */
	public abstract String getQueryName();

	/** The ticker id the query was sent for. */
	public abstract int getQueryTickerId();

	/** The server accepted the query; the result carries the ticker id of the stream. */
	public abstract void onResult(TimeSalesQuery query, ResultSetTickerId result);

	/** The server rejected the query. */
	public abstract void onError(TimeSalesQuery query, QueryError error);

	@Override
	public String toString() {
		return getQueryName() + " [tickerId " + getQueryTickerId() + "]";
	}
}
