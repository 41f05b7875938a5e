package belvalio.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Stored sub-plot heights of a chart: a sub-plot without one reads 0. */
class SubPlotHeightMapTest {

    @Test
    void aStoredHeightReadsBackAndAMissingOneIsZero() {
        SubPlotHeightMap heights = new SubPlotHeightMap();
        heights.put("Volume", 120);
        assertEquals(120, heights.get("Volume"));
        assertEquals(0, heights.get("RSI"));
    }
}
