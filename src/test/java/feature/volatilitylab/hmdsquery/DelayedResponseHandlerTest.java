/*
 * The constructor installs a ConnectedSession, clears the shared flag, submits one request, takes
 * that request's pending Query out of the client, and wraps the client in a SeriesResponseHandler.
 * JUnit builds a new instance for each test, so each test gets its own client and query. Each test
 * passes an error to onError and checks the query's delayed and retry flags, whether the query
 * stays pending, and what reaches the requester's list. After each test the client is disposed and
 * the session is uninstalled.
 */
package feature.volatilitylab.hmdsquery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;

import solleza.QueryType;
import solleza.xml.Query;
import solleza.xml.QueryError;

/** A refused series query: it is asked again for delayed data when that is offered, else the failure reaches the requester. */
class DelayedResponseHandlerTest {

    private final TimeSeriesClient<String, ResultSetDeepBook> client = new TimeSeriesClient<>(ResultSetDeepBook.class,
            DelayedResponseHandlerTest::symbolQuery, QueryType.values()[0], ResultSetDeepBook.FACTORY);
    /**
     * Results arrive through the callback while the test thread polls the list, so a list that
     * tolerates concurrent access is used.
     */
    private final List<ResultSetDeepBook> results = new CopyOnWriteArrayList<>();
    private final Query query;
    private final SeriesResponseHandler handler;

    DelayedResponseHandlerTest() {
        // the server takes the query, so it stays pending until answered
        ConnectedSession.install();
        // The shared flag is cleared before the request is submitted, so the query is built with
        // that value.
        TimeSeriesClient.setSharedFlag(0);
        client.submitRequest("SRA", results::add);
        // Only one request is submitted, so the single pending entry is its query.
        query = (Query) TimeSeriesClient.getPendingQueries(client).values().iterator().next();
        handler = new SeriesResponseHandler(client, null);
    }

    @AfterEach
    void disconnect() {
        client.dispose();
        ClientContext.install(null);
    }

    private static Query symbolQuery(String symbol) {
        Query query = new Query();
        query.setSymbol(symbol);
        query.setDataType("BarData");
        return query;
    }

    @Test
    void refusedQueryIsAskedAgainForDelayedData() throws Exception {
        // This error is built with a final true argument; the handler answers it by marking the
        // query delayed and for retry while keeping it pending.
        handler.onError(query.getQueryId(), new QueryError("354", "no market data", null, true));

        assertTrue(query.isDelayed(), "the query is marked for delayed data");
        assertTrue(query.isRetry());
        assertTrue(TimeSeriesClient.getPendingQueries(client).containsValue(query), "and is still pending");
        // The pause gives any failure time to reach the requester before the test checks that none
        // did.
        Thread.sleep(150);
        assertEquals(0, results.size(), "no failure reaches the requester");
    }

    @Test
    void queryIsNotAskedAgainWhenNoDelayedDataIsOffered() throws Exception {
        handler.onError(query.getQueryId(), new QueryError("162", "no permissions"));
        assertFalse(query.isDelayed());
        assertFalse(query.isRetry(), "a refusal without delayed data is not resent");
        // The test polls up to 100 times at 20 ms each, about two seconds, and stops as soon as a
        // result arrives.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(List.of(client.getEmptyResult()), results, "the failure reaches the requester as the empty result");
    }
}
