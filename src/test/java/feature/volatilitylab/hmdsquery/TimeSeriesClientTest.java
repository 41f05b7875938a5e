/*
 * Checks how TimeSeriesClient tracks pending queries, and when QueryInput.isValid holds. The first
 * test submits two payloads, reads the pending-query map once through getPendingQueries, then
 * destroys one returned BotAction and disposes the client, asserting on the same map each time;
 * the map therefore has to reflect later cancellations. The second test builds one complete input,
 * then removes one field at a time and expects each result to be invalid. disconnect() clears the
 * installed context after every test, because the first test installs a connected session.
 */
package feature.volatilitylab.hmdsquery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jutils.BotAction;
import jutils.CalendarDate;
import solleza.QueryType;
import solleza.settings.Bars;
import solleza.settings.TimePeriod;
import solleza.settings.corpEventsKey;
import solleza.xml.Query;

/** The paced historical client: each request becomes its own query, and giving the request up cancels it; the query input's validity. */
class TimeSeriesClientTest {

    /**
     * Maps a payload to a bar-data query for that symbol; the client calls it once for each
     * submitted request.
     */
    private static Query symbolQuery(String symbol) {
        Query query = new Query();
        query.setSymbol(symbol);
        query.setDataType("BarData");
        return query;
    }

    @Test
    void eachRequestSendsItsOwnQueryAndDestroyingTheActionCancelsIt() {
        // the server takes the queries, so they stay pending until given up
        ConnectedSession.install();
        TimeSeriesClient<String, ResultSetDeepBook> client = new TimeSeriesClient<>(ResultSetDeepBook.class,
                TimeSeriesClientTest::symbolQuery, QueryType.values()[0], ResultSetDeepBook.FACTORY);
        List<ResultSetDeepBook> results = new ArrayList<>();
        BotAction first = client.submitRequest("TSA", results::add);
        BotAction second = client.submitRequest("TSB", results::add);
        // Read only once; the later size checks rely on this map showing cancellations as they
        // happen.
        Map<?, ?> pending = TimeSeriesClient.getPendingQueries(client);
        assertEquals(2, pending.size(), "two payloads, two queries");
        List<Object> ids = new ArrayList<>(pending.keySet());
        assertNotEquals(ids.get(0), ids.get(1));
        // Each query id's text contains the client's toString(), so ids from different clients
        // cannot collide.
        assertTrue(ids.stream().allMatch(id -> String.valueOf(id).contains(client.toString())), "ids carry the client's name");

        // Destroying the first action cancels only its own query; the second stays pending.
        first.destroy();
        assertEquals(1, pending.size(), "the given-up request's query is cancelled");
        // Dispose cancels the remaining query but leaves the second BotAction itself undestroyed.
        client.dispose();
        assertTrue(pending.isEmpty());
        assertFalse(second.isDestroyed());
    }

    @AfterEach
    void disconnect() {
        ClientContext.install(null);
    }

    @Test
    void inputIsValidOnlyWithProductSettingsFilterAndCompleteOptions() {
        Contract2 product = new Contract2(265598, "TSQ", null, "SMART", "USD");
        // A complete option set: a period and a date, with the third argument left null, which
        // still counts as valid.
        QueryOptions complete = new QueryOptions(TimePeriod.MAX, new CalendarDate(1_700_000_000_000L), null);
        corpEventsKey settings = new corpEventsKey("bars");
        assertTrue(new QueryInput(product, settings, complete, Bars.LINE).isValid());
        // Contract2.EMPTY stands for having no product.
        assertFalse(new QueryInput(Contract2.EMPTY, settings, complete, Bars.LINE).isValid(), "no product");
        assertFalse(new QueryInput(product, null, complete, Bars.LINE).isValid(), "no settings");
        assertFalse(new QueryInput(product, settings, complete, null).isValid(), "no filter");
        // A missing date is rejected even when the period is set, and the next line checks the
        // reverse case.
        assertFalse(new QueryInput(product, settings, new QueryOptions(TimePeriod.MAX, null, null), Bars.LINE).isValid(), "no time");
        assertFalse(new QueryInput(product, settings, new QueryOptions(null, new CalendarDate(1L), null), Bars.LINE).isValid(), "no period");
    }
}
