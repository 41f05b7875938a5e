package com.ib.chart.charting.quote;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

import com.ib.chart.charting.Chart;

import cybezo.settings.ChartColorMgr;
import jclient.OrderRow;

/** The quote line's clock cell: the time of drawing, in the chart's time zone. */
class TimeRendererTest {

    private static void assertShowsNowIn(String zone, String shown) {
        LocalTime expected = LocalTime.now(ZoneId.of(zone));
        long apart = Math.abs(Duration.between(LocalTime.parse(shown), expected).getSeconds());
        assertTrue(Math.min(apart, 86400 - apart) <= 3, shown + " is not the time now in " + zone);
    }

    @Test
    void clockFollowsTheChartTimeZoneAndKeepsTheLastOneWhenItIsCleared() {
        Chart chart = new Chart(null, ChartColorMgr.create(), null);
        TimeRenderer clock = new TimeRenderer(new QuoteZoneSource(chart));
        OrderRow row = new OrderRow();

        chart.getSettings().setTimeZone(TimeZone.getTimeZone("GMT"));
        assertShowsNowIn("GMT", clock.getCellText(null, row));

        chart.getSettings().setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
        assertShowsNowIn("GMT+05:30", clock.getCellText(null, row));

        chart.getSettings().setTimeZone(null);
        assertShowsNowIn("GMT+05:30", clock.getCellText(null, row));
    }
}
