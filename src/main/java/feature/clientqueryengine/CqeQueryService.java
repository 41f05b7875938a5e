package feature.clientqueryengine;

import feature.clientqueryengine.CQEServices.QueryType;

/**
 * The session's entry point for query engine requests. Result panels ask it whether queries can be
 * made and hand it their queries; the query engine client installs itself as the sender once it
 * is connected, and queries go out through it.
 */
public class CqeQueryService {

    /** Sends one query for a result panel; the answer is delivered to the panel. */
    public interface Sender {
        void sendQuery(QueryResultPanel resultPanel, QueryType queryType, ClientQueryPayload payload);
    }

    private volatile Sender sender;
    private volatile boolean enabled = true;

    /** Installs the client that sends the queries; null when it disconnects. */
    public void setSender(Sender sender) {
        this.sender = sender;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Whether queries can be made: the service is switched on and a sender is installed. */
    public boolean isEnabled() {
        return enabled && sender != null;
    }

    /** Whether a query can be asked now; as isEnabled. */
    public boolean isAvailable() {
        return isEnabled();
    }

    /** Sends the query for the panel; without a sender the query is not made. */
    public void query(QueryResultPanel resultPanel, QueryType queryType, ClientQueryPayload payload) {
        Sender current = sender;
        if (enabled && current != null) {
            current.sendQuery(resultPanel, queryType, payload);
        }
    }
}
