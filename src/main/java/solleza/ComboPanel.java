package solleza;

import solleza.xml.QueryError;
import solleza.xml.QueryId;
import solleza.xml.ResultSet;

/**
 * Hears the answers to the queries it subscribed to in the query cache: each part of a result,
 * or the error the query failed with.
 */
public interface ComboPanel {

    /** A result, or a part of one, for the query with the id. */
    void onResult(QueryId queryId, ResultSet resultSet);

    /** The query with the id failed. */
    void onError(QueryId queryId, QueryError error);

    /** How the client's tick queries name their instrument: LOCAL for the local symbol, else the symbol. */
    default String getFilterMode() {
        return "SYMBOL";
    }

    /** The exchange the client's tick queries ask on; null for the contract's own. */
    default String getFilterScope() {
        return null;
    }
}
