/*
 * Tests MapChangeFilter, which passes a series map to its consumer only when the map is not equal
 * to the last one passed. It compares by content, not by instance, and both reset and a null let
 * the next map through.
 */
package app.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import altatec.chart.ChartSeries;

/** The chart series filter passes a series map on only when it differs from the last one passed. */
class FilteringConsumerTest {

    /**
     * Two empty maps with different key sets, so they are unequal.
     */
    private static final Map<Boolean, Set<ChartSeries>> EMPTY_LIVE = Map.of(Boolean.TRUE, Set.of());
    private static final Map<Boolean, Set<ChartSeries>> EMPTY_BOTH = Map.of(Boolean.TRUE, Set.of(), Boolean.FALSE, Set.of());

    @Test
    void equalMapsAreDroppedUntilTheFilterIsReset() {
        List<Map<Boolean, Set<ChartSeries>>> seen = new ArrayList<>();
        MapChangeFilter filter = new MapChangeFilter(seen::add);
        filter.accept(EMPTY_LIVE);
        filter.accept(Map.of(Boolean.TRUE, Set.of())); // equal content, new instance
        filter.accept(EMPTY_BOTH);
        // EMPTY_LIVE passes again because the last map passed was EMPTY_BOTH.
        filter.accept(EMPTY_LIVE);
        filter.reset();
        // After reset an equal map passes, so seen ends LIVE, BOTH, LIVE, LIVE.
        filter.accept(EMPTY_LIVE);
        assertEquals(List.of(EMPTY_LIVE, EMPTY_BOTH, EMPTY_LIVE, EMPTY_LIVE), seen);
    }

    @Test
    void aNullPassesAndOpensTheFilterForTheNextValue() {
        List<Map<Boolean, Set<ChartSeries>>> seen = new ArrayList<>();
        MapChangeFilter filter = new MapChangeFilter(seen::add);
        filter.accept(EMPTY_LIVE);
        // The null reaches the consumer, and the following EMPTY_LIVE passes too, making three
        // entries.
        filter.accept(null);
        filter.accept(EMPTY_LIVE);
        assertEquals(3, seen.size());
    }
}
