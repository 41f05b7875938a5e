/*
 * Builds bid/ask series of one-minute bars, wraps each in a BridgeDataset and asks
 * SimpleBarTooltip.getElapsed how long a bar has run. The expected values show only the last bar
 * of a series whose start plus length is still after now getting a positive time. Earlier bars, a
 * series index with no series, a dataset that is not a BridgeDataset and a last bar that has
 * already ended all give 0.
 */
package com.ib.chart.charting.tooltip;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jfree.data.xy.DefaultXYDataset;
import org.junit.jupiter.api.Test;

import com.ib.chart.bridge.BridgeDataset;

import belvalio.chart.TwsGraphSettings;
import solleza.Validator;
import solleza.data.BaseSeries;
import solleza.data.BidAskSeries;
import solleza.data.ChartData;
import solleza.data.DataSeries;

/** A bar tooltip's elapsed time: only the running last bar of a series reports how long it has run. */
class BarTooltipElapsedTest {

    private static ChartData bar(long start, long length) {
        // A bar with open 10, high 12, low 9 and close 11, starting at start and lasting length
        // milliseconds.
        return new ChartData(false, 10, 12, 9, 11, new Date(start), null, null, false, 0, length, null);
    }

    @Test
    void onlyTheUnfinishedLastBarHasAnElapsedTime() {
        long now = System.currentTimeMillis();
        BaseSeries series = new BidAskSeries(new DataSeries(0, null), new TwsGraphSettings(true), "T", 0, 60_000, null);
        series.addOrFind(bar(now - 70_000, 60_000));
        // The second bar started 10 s ago and lasts 60 s, so it is still running; the first
        // started 70 s ago and ended 10 s ago.
        series.addOrFind(bar(now - 10_000, 60_000));
        BridgeDataset dataset = new BridgeDataset(series);
        SimpleBarTooltip tooltip = new SimpleBarTooltip(new SimpleDateFormat("HH:mm"), new Validator(null), null);

        long elapsed = tooltip.getElapsed(dataset, 0, 1);
        // Elapsed is about now minus the bar start, 10 000 ms, with up to 2 s allowed for time
        // passing during the test.
        assertTrue(elapsed >= 10_000 && elapsed < 12_000, "elapsed " + elapsed);
        assertEquals(0, tooltip.getElapsed(dataset, 0, 0), "an earlier bar");
        assertEquals(0, tooltip.getElapsed(dataset, 1, 1), "no such series");
        assertEquals(0, tooltip.getElapsed(new DefaultXYDataset(), 0, 1), "not a bar dataset");

        BaseSeries ended = new BidAskSeries(new DataSeries(0, null), new TwsGraphSettings(true), "E", 0, 60_000, null);
        ended.addOrFind(bar(now - 70_000, 60_000));
        // The only bar started 70 s ago and lasted 60 s, so it ended 10 s ago and even as the last
        // bar reports 0.
        assertEquals(0, tooltip.getElapsed(new BridgeDataset(ended), 0, 0), "the last bar has ended");
    }
}
