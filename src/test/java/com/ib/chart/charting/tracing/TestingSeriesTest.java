/*
 * Checks that copy() of a TestingSeries gives an independent series. Setting a value on the copy,
 * adding an item to it or clearing it leaves the original's size and values unchanged.
 */
package com.ib.chart.charting.tracing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.ib.support.indicator.InputPrice;

/** A series kept in memory for chart tracing: its copy is a separate series. */
class TestingSeriesTest {

    @Test
    void changingACopyLeavesTheOriginalAsItWas() {
        TestingSeries original = new TestingSeries("t", "close", null, null, null).withSource(InputPrice.SOURCE_CLOSE);
        original.addValue(false, 1000L, 10.5);
        original.addValue(false, 2000L, 11.0);

        TestingSeries copy = (TestingSeries) original.copy();
        copy.setValueAt(0, 99.0);
        copy.addValue(false, 3000L, 12.0);
        assertEquals(3, copy.size());
        assertEquals(99.0, copy.getValue(0));

        assertEquals(2, original.size(), "an item added to the copy is not in the original");
        assertEquals(10.5, original.getValue(0), "a value set on the copy is not in the original");
        copy.clear();
        assertEquals(2, original.size(), "clearing the copy keeps the original's items");
        // Reading the close of the second item shows the original's items are still intact after
        // the copy was cleared.
        assertEquals(11.0, original.getClose(1));
    }
}
