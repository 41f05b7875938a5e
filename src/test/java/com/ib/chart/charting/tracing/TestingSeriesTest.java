package com.ib.chart.charting.tracing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** A traced test series keeps its items in time order, and adding at a known time replaces that item's value. */
class TestingSeriesTest {

    @Test
    void valuesAreKeptInTimeOrderAndATimeIsStoredOnce() {
        TestingSeries series = new TestingSeries("t", "trace", null, null, null);
        series.addValue(false, 30, 3.0);
        series.addValue(false, 10, 1.0);
        assertEquals(0, series.addValue(false, 10, true, 1.5));
        assertEquals(2, series.size());
        assertEquals(10, series.getTime(0));
        assertEquals(1.5, series.getValue(0), 1e-9);
        assertEquals(3.0, series.getValue(1), 1e-9);
    }
}
