/*
 * Tests that a SeriesResponseHandler gathers the result parts of one pending query and gives the
 * requester a single merged result only after the part flagged last. connect() installs a
 * connected session before each test, and disconnect() disposes the client and clears the context
 * afterwards. Each test calls request() first, which submits a payload and captures the query it
 * produced, so that part() can stamp every part with that query's ids before feeding it to the
 * handler. Results are collected through a callback and checked by polling, not on return from the
 * handler.
 */
package feature.volatilitylab.hmdsquery;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;

import solleza.QueryType;
import solleza.xml.Query;
import solleza.xml.ResultSet;

/** The answer to a historical series query: its parts are gathered and handed to the requester once the last part arrives. */
class SeriesResponseHandlerTest {

    /**
     * One client per test instance; symbolQuery turns each payload into a Query, and the first
     * declared query type is used.
     */
    private final TimeSeriesClient<String, ResultSetDeepBook> client = new TimeSeriesClient<>(ResultSetDeepBook.class,
            SeriesResponseHandlerTest::symbolQuery, QueryType.values()[0], ResultSetDeepBook.FACTORY);
    /**
     * Copy-on-write, so the delivery callback can add while the test thread reads the size and
     * rows.
     */
    private final List<ResultSetDeepBook> results = new CopyOnWriteArrayList<>();
    private Query query;
    private SeriesResponseHandler handler;

    /** A session whose server takes the query, so it stays pending until answered. */
    @BeforeEach
    void connect() {
        ConnectedSession.install();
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

    /** Sends a request and listens to its answers the way the client does. */
    private void request() {
        client.submitRequest("SRA", results::add);
        // iterator().next() takes the only entry: each test calls request() once on a fresh
        // client, so the map holds just the query this submit created.
        query = (Query) TimeSeriesClient.getPendingQueries(client).values().iterator().next();
        handler = new SeriesResponseHandler(client, null);
    }

    /**
     * Gives the part the captured query's request id, appends one row, sets the last flag and
     * feeds it to the handler under the query's id, so every part counts as an answer to the same
     * query.
     */
    private <R extends ResultSet> R part(R part, String row, boolean last) {
        part.setRequestId(query.getId());
        part.rows().add(row);
        part.setLast(last);
        handler.onResult(query.getQueryId(), part);
        return part;
    }

    /**
     * Polls at most 100 times with 20 ms sleeps, about two seconds, and returns quietly on timeout
     * so that the following assertion reports the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
    }

    @Test
    void thePartsOfAnAnswerReachTheRequesterAsOneResultAfterTheLastPart() throws Exception {
        request();
        part(ResultSetDeepBook.FACTORY.create(), "r1", false);
        part(ResultSetDeepBook.FACTORY.create(), "r2", false);
        // Leaves time for a wrongly early delivery to arrive before checking that none happened.
        Thread.sleep(200);
        assertEquals(0, results.size(), "nothing is handed over before the last part");
        part(ResultSetDeepBook.FACTORY.create(), "r3", true);
        // Waits for the merged result to carry all three rows, not merely for its arrival.
        waitFor(() -> !results.isEmpty() && results.get(0).rows().size() == 3);
        assertEquals(1, results.size());
        assertEquals(List.of("r1", "r2", "r3"), results.get(0).rows());
    }

    @Test
    void nullPartsAndPartsOfAnotherKindAreDropped() throws Exception {
        request();
        // A null part must be ignored, not stored or delivered.
        handler.onResult(query.getQueryId(), null);
        // A plain ResultSet is not a ResultSetDeepBook, so it is dropped even though it is flagged
        // as the last part.
        part(new ResultSet(), "other", true);
        part(ResultSetDeepBook.FACTORY.create(), "r1", true);
        waitFor(() -> !results.isEmpty());
        // Extra wait, so that a second delivery caused by the dropped parts would show up in the
        // size.
        Thread.sleep(100);
        assertEquals(1, results.size());
        assertEquals(List.of("r1"), results.get(0).rows());
    }
}
