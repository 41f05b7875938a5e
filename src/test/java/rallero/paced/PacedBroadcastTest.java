/*
 * Checks that a server error on a query shared by two clients reaches each client as error text,
 * that the failed query is then dropped so a late answer reaches no one, and that a later request
 * for the same key starts a new query with its own clients. The Handler here only records nothing
 * and sends nothing; answer feeds a QueryResponse with the given error into completeResponse.
 * Clients log every callback, including passResultText, into one ordered list.
 */
package rallero.paced;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import rallero.HmdsRequestType;
import solleza.xml.CancelQuery;
import solleza.xml.Query;
import solleza.xml.QueryResponse;

/** The server's answer to a paced query is passed on to each client that waits on it. */
class PacedBroadcastTest {

    /**
     * A list rather than a set, because the last step reads the third entry by position.
     */
    private final List<String> heard = new ArrayList<>();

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
        @Override protected String handleResponse(Key key, QueryResponse response, byte[] data) { return "answer " + response.getRequestId(); }
        @Override protected boolean acceptsQuery(Key key) { return true; }
        @Override protected Key prepareQuery(Key key) { return key; }
        @Override protected QueryResponse createResponse() { return new QueryResponse(); }
        @Override protected String failureValue() { return "failed"; }
        @Override protected void sendQuery(Query query) { }
        @Override protected void sendCancel(CancelQuery query) { }
        @Override protected void unregister() { }
        /**
         * A null error completes the query with a result; any other value fails it with that text.
         */
        void answer(String id, String error) {
            QueryResponse response = new QueryResponse(id);
            response.setError(error);
            completeResponse(response, false);
        }
    }

    private QueryClient<String> client(String name) {
        return new QueryClient<String>() {
            @Override public void passResult(String value) { heard.add(name + " result " + value); }
            @Override public void passErrorText(String message) { heard.add(name + " error " + message); }
            // Result text is logged too, so an unexpected passResultText call would add an entry
            // and break the set equality and size checks.
            @Override public void passResultText(String message) { heard.add(name + " text " + message); }
        };
    }

    @Test
    void aServerErrorReachesEveryClientOfTheQueryAsErrorText() {
        Handler handler = new Handler();
        handler.sendRequest(new Key("q"), client("a"));
        handler.sendRequest(new Key("q"), client("b"));
        // The server's message is passed through unchanged: each client hears "error Historical
        // data service busy".
        handler.answer("q", "Historical data service busy");
        // Compared as a set since the test does not fix the order in which a and b are told.
        assertEquals(Set.of("a error Historical data service busy", "b error Historical data service busy"), new HashSet<>(heard));

        // the failed one-shot query is dropped: a late answer reaches no one
        handler.answer("q", null);
        // Still two entries: the successful late answer found no query for "q" and reached neither
        // a nor b.
        assertEquals(2, heard.size());
        // a new request for the key is a new query with its own clients
        handler.sendRequest(new Key("q"), client("c"));
        // Only c waits on the new query, so the success answer "answer q" lands as the third
        // entry, after the two errors.
        handler.answer("q", null);
        assertEquals("c result answer q", heard.get(2));
    }
}
