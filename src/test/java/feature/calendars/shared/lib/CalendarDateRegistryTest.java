/*
 * Checks CalendarDateRegistry through a small subclass that puts May 2024 ranges under string
 * keys. Iteration follows the first insertion, and a repeated key replaces its value in place. get
 * answers null for an unknown key, the iterator refuses remove, and toJsonArray writes each
 * range's JSON in that same order. A second test looks up EventContractSource values by their
 * filter name.
 */
package feature.calendars.shared.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.junit.jupiter.api.Test;

/** Registries of calendar dates: kept in the order they were put, read-only through iteration, written as a JSON array. */
class CalendarDateRegistryTest {

    /**
     * Ranges feeds put a UTC range over two days of May 2024, stored under the given key.
     */
    private static final class Ranges extends CalendarDateRegistry<String, CalendarDateRange> {
        void add(String key, int firstDay, int lastDay) {
            put(key, new CalendarDateRange(LocalDate.of(2024, 5, firstDay), LocalDate.of(2024, 5, lastDay), ZoneOffset.UTC));
        }
    }

    @Test
    void entriesKeepTheirFirstPlaceAndAreWrittenInOrder() throws Exception {
        Ranges ranges = new Ranges();
        // An empty registry writes an empty array.
        assertEquals(0, ranges.toJsonArray().length());
        ranges.add("b", 1, 2);
        ranges.add("a", 3, 4);
        // Re-adding b replaces its range 1..2 with 5..6, so the size stays 2 and b still comes
        // first.
        ranges.add("b", 5, 6);
        assertEquals(2, ranges.size());
        List<String> order = new ArrayList<>();
        for (CalendarDateRange range : ranges) {
            order.add(range.formatRange());
        }
        assertEquals(List.of("20240505:20240506", "20240503:20240504"), order, "a replaced entry keeps its place");
        assertEquals("20240503:20240504", ranges.get("a").formatRange());
        assertNull(ranges.get("c"));
        JSONArray json = ranges.toJsonArray();
        assertEquals("20240505", json.getJSONObject(0).r("start"));
        assertEquals("20240504", json.getJSONObject(1).r("end"));
        Iterator<CalendarDateRange> it = ranges.iterator();
        it.next();
        // remove on the iterator throws and the size stays 2, so iteration can't change the
        // registry.
        assertThrows(UnsupportedOperationException.class, it::remove);
        assertEquals(2, ranges.size());
    }

    @Test
    void contractSourcesAreFoundByTheirFilterName() {
        assertEquals(EventContractSource.WATCHLIST, EventContractSource.getByFilterSource("watchlist"));
        assertEquals(EventContractSource.COMPETITIOR, EventContractSource.getByFilterSource("competitors"));
        // A name that matches no source gives UNDEFINED rather than null.
        assertEquals(EventContractSource.UNDEFINED, EventContractSource.getByFilterSource("nothing"));
    }
}
