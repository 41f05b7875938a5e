/*
 * Checks the removed-points map taken from a fresh TwsChartSettings. Entries are timestamps filed
 * under a CommonChartQueryKey and are found again through an equal key rather than the same
 * object. Each value is kept once, and a key stays in place with an empty list after its last
 * entry is removed.
 */
package belvalio.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The chart settings' record of data points the user removed, per chart query. */
class TwsRemovedDataMapTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own map from new
     * settings and no entries carry over.
     */
    private final TwsRemovedDataMap map = new TwsChartSettings().getRemovedDataMap();
    private final CommonChartQueryKey key = new CommonChartQueryKey("8314", "TRADES", 60);

    @Test
    void aRemovedPointIsRememberedUnderItsQueryUntilRestored() {
        map.addEntry(key, 1700000000000L);
        assertTrue(map.containsEntry(new CommonChartQueryKey("8314", "TRADES", 60), 1700000000000L));
        // Only the bar size differs here, 60 against 300, so that field takes part in key
        // equality.
        assertFalse(map.containsEntry(new CommonChartQueryKey("8314", "TRADES", 300), 1700000000000L));
        map.removeEntry(key, 1700000000000L);
        assertFalse(map.containsEntry(key, 1700000000000L));
        assertTrue(map.containsKey(key), "an emptied list stays");
    }

    @Test
    void pointsAreKeptOnceAsDecimalTextAndUnknownKeysAreHarmless() {
        map.addEntry(key, 5L);
        map.addEntry(key, 5L);
        map.addEntry(key, 6L);
        // The second 5 adds nothing, so the list holds "5" and "6" and its size is 2.
        assertEquals(2, map.getStrings(key).size());
        assertEquals("5", map.getStrings(key).get(0));
        CommonChartQueryKey other = new CommonChartQueryKey("1", "MIDPOINT", 60);
        assertFalse(map.containsEntry(other, 5L));
        map.removeEntry(other, 5L);
        assertFalse(map.containsKey(other));
    }
}
