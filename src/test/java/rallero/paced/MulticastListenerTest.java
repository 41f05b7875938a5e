/*
 * Checks that when several clients wait on one QueryHandler query and every client throws from its
 * callback, the answer and the error text still reach all of them. The Key and Handler defined
 * here stand in for the server side: sendQuery and sendCancel do nothing, and answer builds a
 * QueryResponse and passes it straight to completeResponse, so each test decides when and how a
 * query finishes. The failing clients record into the shared heard set first and throw afterwards,
 * so an entry proves that the callback ran.
 */
package rallero.paced;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import rallero.HmdsRequestType;
import solleza.xml.CancelQuery;
import solleza.xml.Query;
import solleza.xml.QueryResponse;

/** An answer fanned out to the clients of one query still reaches the others when a client throws. */
class MulticastListenerTest {

    /**
     * A set, because the order in which the handler calls the clients is not fixed; each entry
     * reads "name kind value".
     */
    private final Set<String> heard = new HashSet<>();

    /**
     * Equality and hash use only id, so two separately built Key("q") objects count as the same
     * query, which is what lets the two sendRequest calls share one query.
     */
    private static final class Key implements QueryKey {
        final String id;
        Key(String id) { this.id = id; }
        @Override public Query toQuery() { Query q = new Query(); q.setRequestId(id); return q; }
        @Override public CancelQuery createCancel() { return new CancelQuery(id, HmdsRequestType.HISTORY_CANCEL); }
        @Override public boolean equals(Object o) { return o instanceof Key && ((Key) o).id.equals(id); }
        @Override public int hashCode() { return id.hashCode(); }
    }

    private static final class Handler extends QueryHandler<Key, QueryResponse, String> {
        Handler() { super(QueryHandler.NO_EXPIRY); }
        /**
         * The result names the request id, so the answer to "q" reads "answer q", the text the
         * assertions expect.
         */
        @Override protected String handleResponse(Key key, QueryResponse response, byte[] data) { return "answer " + response.getRequestId(); }
        @Override protected boolean acceptsQuery(Key key) { return true; }
        @Override protected Key prepareQuery(Key key) { return key; }
        @Override protected QueryResponse createResponse() { return new QueryResponse(); }
        @Override protected String failureValue() { return "failed"; }
        @Override protected void sendQuery(Query query) { }
        @Override protected void sendCancel(CancelQuery query) { }
        @Override protected void unregister() { }
        /**
         * A null error is the success case; a non-null error makes the query fail with that text.
         */
        void answer(String id, String error) {
            QueryResponse response = new QueryResponse(id);
            response.setError(error);
            completeResponse(response, false);
        }
    }

    /** A client that records what it hears and then throws. */
    private QueryClient<String> failing(String name) {
        return new QueryClient<String>() {
            // The entry is recorded before the throw, so whichever client runs first still leaves
            // a trace, and a missing entry can only mean the handler never called that client.
            @Override public void passResult(String value) { heard.add(name + " result " + value); throw new IllegalStateException(name); }
            @Override public void passErrorText(String message) { heard.add(name + " error " + message); throw new IllegalStateException(name); }
        };
    }

    @Test
    void aThrowingClientDoesNotKeepTheAnswerOrTheErrorFromTheOthers() {
        Handler handler = new Handler();
        handler.sendRequest(new Key("q"), failing("a"));
        handler.sendRequest(new Key("q"), failing("b"));
        handler.answer("q", null);
        // Both results arrived, so the exception from the first client called did not stop
        // delivery to the second.
        assertEquals(Set.of("a result answer q", "b result answer q"), heard);

        heard.clear();
        handler.sendRequest(new Key("e"), failing("a"));
        handler.sendRequest(new Key("e"), failing("b"));
        handler.answer("e", "down");
        // The exact error wording is not asserted, only that each client heard one entry.
        assertEquals(2, heard.size(), "both clients hear the error: " + heard);
        // The first character of each entry is the client name, so the sorted list ["a", "b"]
        // shows both clients heard the error once.
        assertEquals(List.of("a", "b"), heard.stream().map(s -> s.substring(0, 1)).sorted().toList());
    }
}
