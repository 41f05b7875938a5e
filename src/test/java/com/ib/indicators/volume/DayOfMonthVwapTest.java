package com.ib.indicators.volume;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

import com.ib.chart.charting.tracing.TestingSeries;
import com.ib.support.cache.Owner;
import com.ib.support.indicator.DataPointReference;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.IndicatorContext;
import com.ib.support.indicator.Series;
import com.ib.support.indicator.TimeRange;

import jclient.Contract2;

import jfix.ColumnFilter;

import solleza.freechartbridge.ChartBridge;

/** The vwap of the vwap bands: restarting at each calendar day for intraday bars, else over the last period bars. */
class DayOfMonthVwapTest {

    private static final long HOUR = 3_600_000L;
    private static final double[] CLOSE = {10, 12, 20, 30};
    private static final double[] VOLUME = {100, 300, 200, 600};

    private static IndicatorContext utc() {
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

    /** Four hourly bars from 22:00: two late on one day, two early on the next. */
    private static DayOfMonthVwap vwap(boolean intraday, int period) {
        TestingSeries bars = new TestingSeries("in", "bars", utc(), null, null);
        for (int i = 0; i < CLOSE.length; i++) {
            int index = bars.addValue(false, 86_400_000L * 100 + (22 + i) * HOUR, CLOSE[i]);
            bars.setCloseAt(index, CLOSE[i]);
            bars.setVolumeAt(index, VOLUME[i]);
        }
        VwapIntradayIndicator settings = new VwapIntradayIndicator();
        settings.setIntraday(intraday);
        settings.setPeriod(period);
        DayOfMonthVwap vwap = new DayOfMonthVwap();
        Map<Integer, FinancialsPeriod> cache = new HashMap<>();
        vwap.attach(new Owner<FinancialsPeriod>() {
            @Override public FinancialsPeriod getAt(int bar) { return cache.computeIfAbsent(bar, vwap::getAt); }
            @Override public FinancialsPeriod get(int bar) { return cache.get(bar); }
            @Override public void remove(int bar) { cache.remove(bar); }
            @Override public void clear() { cache.clear(); }
        });
        vwap.start(settings, new Series[] { bars }, new IndexedSeries[] { new TestingSeries("out", "vwap", utc(), null, null) });
        return vwap;
    }

    @Test
    void intradayTheVwapRestartsWithTheNewDay() {
        DayOfMonthVwap vwap = vwap(true, 100);
        for (int i = 0; i < CLOSE.length; i++) vwap.getAt(i);
        assertEquals((10 * 100 + 12 * 300) / 400.0, vwap.getAt(1).getValue(), 1e-9);
        FinancialsPeriod nextDay = vwap.getAt(3);
        assertEquals(2, nextDay.getStartIndex());
        assertEquals((20 * 200 + 30 * 600) / 800.0, nextDay.getValue(), 1e-9);
        assertEquals((20 * 200 + 30 * 600) / 800.0, vwap.getAverage(3), 1e-9);
        assertEquals(20, vwap.getAverage(2), 1e-9);
    }

    @Test
    void otherwiseTheWindowIsThePeriodBeforeTheBarOrAllThereIs() {
        DayOfMonthVwap vwap = vwap(false, 1);
        assertEquals(2, vwap.findStart(3), "period 1 reaches one bar back");
        assertEquals((20 * 200 + 30 * 600) / 800.0, vwap.getAverage(3), 1e-9);
        assertEquals(0, vwap(false, 10).findStart(3), "too few bars: from the oldest");
        assertEquals((10 * 100 + 12 * 300 + 20 * 200 + 30 * 600) / 1200.0, vwap(false, 10).getAverage(3), 1e-9);
    }
}
