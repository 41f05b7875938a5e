/*
 * Runs the session vwap over three hourly bars of one UTC day, with a per-bar cache of entries.
 * Each entry holds the running vwap, the session's start bar and its bar count. The running
 * turnover and volume are also written to the "turnover" and "volume" fields of the output.
 */
package com.ib.indicators.volume;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

import com.ib.chart.charting.tracing.TestingSeries;
import com.ib.support.cache.PointCache;
import com.ib.support.indicator.DataPointReference;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.IndicatorContext;
import com.ib.support.indicator.Series;
import com.ib.support.indicator.TimeRange;

import jclient.Contract2;

import jfix.ColumnFilter;

import solleza.freechartbridge.ChartBridge;

/** The session vwap keeps running turnover and volume sums in child series of its output. */
class SessionVwapRunningSumsTest {

    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3_600_000L;

    /** A data context that only gives the time zone the sessions are cut in. */
    private static IndicatorContext utc() {
        // The time zone sets where a session starts. Bars at 0h, 1h and 2h UTC on day 100 all fall
        // in one session.
        return new IndicatorContext() {
            @Override public ColumnFilter getDataFeed() { return null; }
            @Override public TimeZone getTimeZone() { return TimeZone.getTimeZone("UTC"); }
            @Override public int getPrecision() { return 2; }
            @Override public Contract2 getClient() { return null; }
            @Override public ChartBridge getChartBridge() { return null; }
            @Override public boolean isReversed() { return false; }
            @Override public int getLimit() { return 0; }
            @Override public TimeRange getBarSize() { return null; }
            @Override public DataPointReference resolvePoint(DataPointReference p) { return p; }
        };
    }

    /** The vwap entries a chart would cache per bar. */
    private static final class Entries implements PointCache<FinancialsPeriod> {
        /**
         * An entry is computed through vwap.getAt the first time getAt asks for its bar and is
         * reused after that. get returns null for a bar not yet computed.
         */
        final Map<Integer, FinancialsPeriod> map = new HashMap<>();
        final SessionVwap vwap;
        Entries(SessionVwap vwap) { this.vwap = vwap; }
        @Override public FinancialsPeriod getAt(int bar) { return map.computeIfAbsent(bar, vwap::getAt); }
        @Override public FinancialsPeriod get(int bar) { return map.get(bar); }
        @Override public void remove(int bar) { map.remove(bar); }
        @Override public void clear() { map.clear(); }
    }

    @Test
    void laterBarsOfTheSessionAddToThePreviousSums() {
        TestingSeries bars = new TestingSeries("in", "bars", utc(), null, null);
        double[] close = {10, 12, 11};
        double[] volume = {100, 300, 600};
        for (int i = 0; i < close.length; i++) {
            // three hourly bars on the same day
            int index = bars.addValue(false, 86_400_000L * 100 + i * HOUR, close[i]);
            bars.setCloseAt(index, close[i]);
            bars.setVolumeAt(index, volume[i]);
        }
        TestingSeries out = new TestingSeries("out", "vwap", utc(), null, null);
        VwapBaseIndicator settings = new VwapBaseIndicator();
        settings.setPeriod(1);
        SessionVwap vwap = new SessionVwap();
        // The cache refers back to the same vwap, which is given the cache before start.
        vwap.attach(new Entries(vwap));
        vwap.start(settings, new Series[] { bars }, new IndexedSeries[] { out });

        // At the session's first bar the vwap is that bar's close.
        assertEquals(10, vwap.getAt(0).getValue(), 1e-9);
        FinancialsPeriod second = vwap.getAt(1);
        // (1000 + 3600) / 400 = 11.5, with the session starting at bar 0.
        assertEquals((10 * 100 + 12 * 300) / 400.0, second.getValue(), 1e-9);
        assertEquals(0, second.getStartIndex());
        assertEquals(2, second.getCount());
        FinancialsPeriod third = vwap.getAt(2);
        // (1000 + 3600 + 6600) / 1000 = 11.2 over three bars.
        assertEquals((10 * 100 + 12 * 300 + 11 * 600) / 1000.0, third.getValue(), 1e-9);
        assertEquals(3, third.getCount());
        // the sums are kept at each bar's time
        assertEquals(1000, out.getField("volume").getValue(2), 1e-9);
        // Turnover 11200 = 1000 + 3600 + 6600, and volume 1000 = 100 + 300 + 600.
        assertEquals(11_200, out.getField("turnover").getValue(2), 1e-9);
    }
}
