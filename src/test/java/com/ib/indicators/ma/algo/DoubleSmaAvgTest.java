/*
 * Builds the DSMA average from MovingAvgType by its id and checks what indexAt does. It computes
 * the simple average of the simple averages, writes it into the shared output series at the bar's
 * time, and returns its index there. It returns -1 when a bar lacks two full windows or an invalid
 * input falls inside them.
 */
package com.ib.indicators.ma.algo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.ib.chart.charting.tracing.TestingSeries;
import com.ib.indicators.ma.MovingAvgBase;
import com.ib.indicators.ma.MovingAvgType;

/** The double smoothed (DSMA) average a chart study picks by id: the simple average of the simple average. */
class DoubleSmaAvgTest {

    /**
     * Shared output: indexAt returns positions in this series, and the tests read the values and
     * times from there.
     */
    private final TestingSeries out = new TestingSeries("out", "dsma", null, null, null);

    private MovingAvgBase dsma(int period, double... values) {
        TestingSeries in = new TestingSeries("in", "prices", null, null, null);
        for (int i = 0; i < values.length; i++) {
            // Input bars sit at times 10, 20, 30 and so on, so bar 4 is time 50.
            in.addValue(false, 10L * (i + 1), values[i]);
        }
        return MovingAvgType.fromId("DSMA").createIndicator(null, out, in, period);
    }

    @Test
    void averagesThePeriodAveragesAndWritesAtTheBarTime() {
        // 3-bar averages from bar 2 on: 3, 5, 8, 11; their 3-bar averages: 16/3 at bar 4, 8 at bar 5
        MovingAvgBase avg = dsma(3, 1, 2, 6, 7, 11, 15);
        assertEquals(6, avg.getLookback(), "two chained 3-bar windows");
        for (int i = 0; i < 4; i++) {
            assertEquals(-1, avg.indexAt(i), "bar " + i + " has no full second window");
        }
        // Each indexAt call computes its bar and returns where in out the result was written.
        int at4 = avg.indexAt(4);
        int at5 = avg.indexAt(5);
        assertEquals(16.0 / 3, out.getValue(at4), 1e-9);
        assertEquals(50L, out.getTime(at4));
        assertEquals(8.0, out.getValue(at5), 1e-9);
        assertEquals(60L, out.getTime(at5));
    }

    @Test
    void barsWhoseWindowHoldsAnInvalidInputGetNoValue() {
        // The 2-bar averages are 3 at bar 1, none at bars 2 and 3 (their windows hold MAX_VALUE),
        // 9 at bar 4 and 11 at bar 5. Only bar 5 has two valid averages in its window.
        MovingAvgBase avg = dsma(2, 2, 4, Double.MAX_VALUE, 8, 10, 12);
        assertEquals(-1, avg.indexAt(0));
        assertEquals(-1, avg.indexAt(1), "first average 3, no second window yet");
        assertEquals(-1, avg.indexAt(2));
        assertEquals(-1, avg.indexAt(3));
        // Bar 4 is visited before bar 5, and its result is not checked.
        avg.indexAt(4);
        assertEquals(10.0, out.getValue(avg.indexAt(5)), 1e-9, "(9 + 11) / 2");
        assertEquals(Double.MAX_VALUE, avg.computeAt(5), "values come only through indexAt");
    }
}
