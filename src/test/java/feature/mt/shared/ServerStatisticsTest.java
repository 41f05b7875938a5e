/*
 * Feeds news statistics replies to a SummaryModel stub that records what it receives. deliver
 * wraps each Properties reply in a FinancialValue and hands it to the stub. The tests cover a
 * round trip through ServerStatistics.toProperties and the indexed server_statistic keys whose
 * values are split on '|'. They also cover replies that carry an error or are null.
 */
package feature.mt.shared;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import feature.marketdata.SummaryModel;
import feature.marketdata.client.FinancialValue;

/** A news statistics reply is read into the statistics its caller receives. */
class ServerStatisticsTest {

    /**
     * JUnit makes a new instance for each test, so every test starts with empty lists.
     */
    private final List<ServerStatistics> received = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();

    private final SummaryModel caller = new SummaryModel() {
        @Override
        public void onStatistics(ServerStatistics statistics) {
            received.add(statistics);
        }

        @Override
        public void onError(String error) {
            errors.add(error);
        }
    };

    private void deliver(Properties reply) {
        FinancialValue value = new FinancialValue(caller, null);
        value.setResponse(reply);
        FinancialValue.deliver(value, caller);
    }

    @Test
    void statisticsWrittenAsPropertiesReachTheCallerUnchanged() {
        ServerStatistics sent = new ServerStatistics();
        // putCount stores a number that comes back as the string "42".
        sent.putCount("hits", 42);
        sent.put("source", "wire");
        sent.put("latest", "20240105");

        deliver(sent.toProperties());

        assertEquals(List.of(), errors);
        assertEquals(1, received.size());
        ServerStatistics got = received.get(0);
        assertEquals("42", got.get("hits"));
        assertEquals("wire", got.get("source"));
        assertEquals("20240105", got.get("latest"));
        assertEquals(sent, got);
    }

    @Test
    void readingStopsAtTheFirstGapAndKeepsOnlyTheSecondPipePart() {
        Properties reply = new Properties();
        // Values take the form name|value. For "range|10|20" only the part after the first pipe,
        // 10, is kept, and with index 2 absent the reading stops before index 3.
        reply.setProperty("server_statistic0", "hits|7");
        reply.setProperty("server_statistic1", "range|10|20");
        reply.setProperty("server_statistic3", "orphan|1");

        deliver(reply);

        ServerStatistics got = received.get(0);
        assertEquals("7", got.get("hits"));
        assertEquals("10", got.get("range"));
        assertNull(got.get("orphan"), "index 2 is missing, so index 3 is never read");
    }

    @Test
    void anErrorReplyReportsTheErrorInsteadOfStatistics() {
        Properties reply = new Properties();
        // The error_code text goes to onError, and the null reply below gives "Invalid response";
        // neither reply reaches onStatistics.
        reply.setProperty("error_code", "No statistics for contract");
        deliver(reply);
        deliver(null);

        assertEquals(List.of("No statistics for contract", "Invalid response"), errors);
        assertTrue(received.isEmpty());
    }
}
