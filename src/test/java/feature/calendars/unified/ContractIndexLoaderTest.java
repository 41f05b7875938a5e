/*
 * Checks CalendarEventUtils.resolveContracts. Contracts are registered in the client's contract
 * registry, one earnings event lists their conids, and the lookup runs on the event thread with a
 * consumer that completes a future. The consumer gets two maps keyed by conid: the events' own
 * contracts, and the underlyings of the derivatives among them. Each underlying appears once, even
 * when several derivatives share it.
 */
package feature.calendars.unified;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.json.h;
import org.junit.jupiter.api.Test;

import feature.calendars.shared.messages.CalendarEventList;
import feature.calendars.shared.messages.CalendarEventMessage;
import jclient.ClientContext;
import jclient.Contract2;
import jfix.ColumnFilter;

/** The calendar looks up its events' contracts and the underlyings of the derivatives among them, asking for those that lack an exchange. */
class ContractIndexLoaderTest {

    /**
     * Registers a USD contract, with an optional underlying, in the registry reached through
     * ClientContext.instance(). Because that registry is shared, each test uses its own conids.
     */
    private static Contract2 known(int conid, String symbol, ColumnFilter type, String exchange, Contract2 underlying) {
        Contract2 c = new Contract2(conid, symbol, type, exchange, "USD");
        if (underlying != null) {
            c.setUnderlying(underlying);
        }
        ClientContext.instance().getContractRegistry().register(c);
        return c;
    }

    /** Runs the lookup on the event thread and answers what the consumer got: the events' contracts and the underlyings. */
    private static Map<Integer, Contract2>[] resolve(int... conids) throws Exception {
        CalendarEventList events = new CalendarEventList();
        // The conids are boxed into a list under the conids key of a single event.
        events.add(new CalendarEventMessage(0, new h(Map.of("type", "earnings", "conids", List.of(java.util.Arrays.stream(conids).boxed().toArray())))));
        CompletableFuture<Map<Integer, Contract2>[]> heard = new CompletableFuture<>();
        SwingUtilities.invokeAndWait(() -> {
            // The consumer wraps both maps in an array, and the future carries them from the event
            // thread back to the test thread.
            CalendarEventUtils.resolveContracts(events, (contracts, underlyings) -> heard.complete(new Map[] {contracts, underlyings}));
            assertFalse(heard.isDone(), "the consumer is called later, never before the lookup returns");
        });
        // Waits at most five seconds, so a consumer that is never called fails with a timeout
        // instead of hanging the run.
        return heard.get(5, TimeUnit.SECONDS);
    }

    @Test
    void derivativesBringTheirUnderlyingsOneEntryEach() throws Exception {
        Contract2 stock = known(781_100, "ABC", ColumnFilter.STOCK, "NYSE", null);
        Contract2 index = known(781_200, "IDX", ColumnFilter.STOCK, "", null);
        Contract2 call = known(781_011, "ABC C", ColumnFilter.OPT, "SMART", stock);
        Contract2 put = known(781_012, "ABC P", ColumnFilter.OPT, "SMART", stock);
        Contract2 future = known(781_013, "IDXZ5", ColumnFilter.FUT, "CME", index);
        Contract2 plain = known(781_014, "XYZ", ColumnFilter.STOCK, "NYSE", null);

        // The call and the put share the stock as their underlying, so the second map holds it
        // once, beside the future's index: 2 entries.
        Map<Integer, Contract2>[] got = resolve(781_011, 781_012, 781_013, 781_014);
        assertEquals(Map.of(781_011, call, 781_012, put, 781_013, future, 781_014, plain), got[0]);
        assertEquals(Map.of(781_100, stock, 781_200, index), got[1], "the underlying without an exchange was asked for and added");
    }

    @Test
    void eventsWithoutDerivativesHaveNoUnderlyings() throws Exception {
        Contract2 plain = known(781_021, "QRS", ColumnFilter.STOCK, "NYSE", null);
        Map<Integer, Contract2>[] got = resolve(781_021);
        assertEquals(Map.of(781_021, plain), got[0]);
        // With no derivative among the events, the underlying map is empty rather than null.
        assertTrue(got[1].isEmpty());
    }
}
