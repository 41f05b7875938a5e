/*
 * Exercises how QueryHandler shares one server query among all clients whose keys are equal: one
 * query is sent for many clients, the answer goes out once, a cancel reaches the server only when
 * the last client leaves, a missing answer ends in TIMED_OUT_MESSAGE, and a retry answer re-sends
 * the query under the key from prepareQuery. The inner Handler writes each sendQuery and
 * sendCancel into sent and each client callback into heard, so the tests check both sides. For the
 * id "retry" handleResponse yields null, the same value getRetryResult returns, and the tests
 * expect that answer to trigger the resend.
 */
package rallero.paced;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import rallero.HmdsRequestType;
import solleza.xml.CancelQuery;
import solleza.xml.Query;
import solleza.xml.QueryResponse;

/** One query per key for all its clients: answers, cancels, time-outs and retries under a new key. */
class PacedQueryHandlerTest {

    /**
     * Synchronized because in the time-out test the handler can call back on a thread other than
     * the test's.
     */
    private final List<String> sent = Collections.synchronizedList(new ArrayList<>());
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());

    private static final class Key implements QueryKey {
        final String id;
        Key(String id) { this.id = id; }
        @Override public Query toQuery() { Query q = new Query(); q.setRequestId(id); return q; }
        @Override public CancelQuery createCancel() { return new CancelQuery(id, HmdsRequestType.HISTORY_CANCEL); }
        @Override public boolean equals(Object o) { return o instanceof Key && ((Key) o).id.equals(id); }
        @Override public int hashCode() { return id.hashCode(); }
    }

    /** Answers "retry" for the first key and redirects it to the key with "-2" added. */
    private class Handler extends QueryHandler<Key, QueryResponse, String> {
        Handler(long timeout) { super(timeout); }
        @Override protected String handleResponse(Key key, QueryResponse response, byte[] data) {
            // "retry" maps to null, which matches getRetryResult below; any other id gives "answer
            // " plus the id, e.g. "answer q".
            return "retry".equals(response.getRequestId()) ? (String) null : "answer " + response.getRequestId();
        }
        @Override protected Object getRetryResult() { return null; }
        @Override protected boolean acceptsQuery(Key key) { return true; }
        /**
         * Used for the resend: "retry" becomes "retry-2"; the first send still went out as "query
         * retry".
         */
        @Override protected Key prepareQuery(Key key) { return new Key(key.id + "-2"); }
        @Override protected QueryResponse createResponse() { return new QueryResponse(); }
        @Override protected String failureValue() { return "failed"; }
        /**
         * Records the query id, so sending Key("q") logs "query q".
         */
        @Override protected void sendQuery(Query query) { sent.add("query " + query.getId()); }
        @Override protected void sendCancel(CancelQuery query) { sent.add("cancel"); }
        @Override protected void unregister() { }
        void answer(String id) {
            completeResponse(new QueryResponse(id), false);
        }
    }

    private QueryClient<String> client(String name) {
        return new QueryClient<String>() {
            @Override public void passResult(String value) { heard.add(name + " result " + value); }
            @Override public void passErrorText(String message) { heard.add(name + " error " + message); }
        };
    }

    @Test
    void clientsOfOneKeyShareOneQueryAndEachHearsTheAnswer() {
        Handler handler = new Handler(QueryHandler.NO_EXPIRY);
        handler.sendRequest(new Key("q"), client("a"));
        handler.sendRequest(new Key("q"), client("b"));
        // Two clients, one key, only one query sent to the server.
        assertEquals(List.of("query q"), sent);
        handler.answer("q");
        assertEquals(java.util.Set.of("a result answer q", "b result answer q"), new java.util.HashSet<>(heard));
        handler.answer("q");
        // The repeated answer is ignored, so each client heard exactly one result.
        assertEquals(2, heard.size(), "a one-shot query answers once");
    }

    @Test
    void theQueryIsCanceledAtTheServerOnlyWhenItsLastClientCancels() {
        Handler handler = new Handler(QueryHandler.NO_EXPIRY);
        String a = handler.sendRequest(new Key("q"), client("a"));
        String b = handler.sendRequest(new Key("q"), client("b"));
        // With true, client a is told CANCELED_MESSAGE as error text; no cancel goes out because b
        // still waits on the query.
        handler.cancelRequest(a, true, null);
        assertEquals(List.of("query q"), sent);
        assertEquals(List.of("a error " + QueryHandler.CANCELED_MESSAGE), heard);
        // b is the last client, so the cancel is sent now; with false, b is not told, and heard
        // stays at one entry.
        handler.cancelRequest(b, false, null);
        assertEquals(List.of("query q", "cancel"), sent);
        // Cancelling b again and answering the canceled query change nothing: still one heard
        // entry and two sent entries.
        handler.cancelRequest(b, true, null);
        handler.answer("q");
        assertEquals(1, heard.size(), "nothing reaches a canceled query's clients");
        assertEquals(2, sent.size());
    }

    @Test
    void aQueryWithNoAnswerInTimeTellsItsClientsItTimedOut() throws Exception {
        // A short expiry of 50 with no answer ever coming; the client overrides only
        // passErrorText, and the latch lets the test wait for the asynchronous time-out instead of
        // sleeping.
        Handler handler = new Handler(50);
        CountDownLatch done = new CountDownLatch(1);
        handler.sendRequest(new Key("q"), new QueryClient<String>() {
            @Override public void passErrorText(String message) { heard.add(message); done.countDown(); }
        });
        // Bounded wait: the test fails if the time-out has not arrived within five seconds.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of(QueryHandler.TIMED_OUT_MESSAGE), heard);
    }

    @Test
    void aRetryAnswerSendsTheQueryAgainUnderTheNewKeyForTheSameClients() {
        Handler handler = new Handler(QueryHandler.NO_EXPIRY);
        String a = handler.sendRequest(new Key("retry"), client("a"));
        handler.answer("retry");
        // The retry answer made the handler send the same query again under "retry-2" and told the
        // client nothing yet.
        assertEquals(List.of("query retry", "query retry-2"), sent);
        assertTrue(heard.isEmpty());
        handler.answer("retry-2");
        // The answer under the new key reaches the original client a.
        assertEquals(List.of("a result answer retry-2"), heard);
        handler.cancelRequest(a, true, null);
        // After its answer the query no longer holds a, so a's cancel produces no
        // CANCELED_MESSAGE.
        assertEquals(1, heard.size(), "the answered query no longer holds the client");
    }
}
