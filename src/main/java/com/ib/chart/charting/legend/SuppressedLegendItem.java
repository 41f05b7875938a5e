/*
 * A legend button that toggles a series and logs the gaps the chart suppresses in it. Each click
 * flips the expanded flag, writes one debug line per pair of neighbouring timestamps in the series
 * and in its underlying series, and asks the chart to toggle the series with a refresh task built
 * around this item. The button's state shows expanded, not the series' visibility.
 */
package com.ib.chart.charting.legend;

import com.ib.chart.charting.axis.Checks;
import com.ib.chart.charting.plot.ChartPlot2;

import solleza.DateUtils;
import solleza.misc.SeriesData;

import java.util.Date;

import jutils.TimedText;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SuppressedLegendItem extends VisibilityLegendItem {
    private static final Logger LOG = LogManager
            .getLogger(SuppressedLegendItem.class);

    private final SeriesLegendEntry item;
    private final Runnable refreshTask = new SuppressedRefresh(this);

    private boolean expanded = false;;

    public SuppressedLegendItem(ChartPlot2 theSource,
            SeriesLegendEntry theItem, int x, int y) {
        super(theSource, x, y);
        item = theItem;
    }

    @Override
    public void onClick() {
        // The flag flips only while the shared flags array is set.
        expanded = getCacheFlags() != null
                ? !expanded
                : expanded;

        Checks checks = getPlot().getChart().getChecks();
        SeriesData data = item.getInfo().getSeries();
        logSuppressedGaps(checks, data);
        logSuppressedGaps(checks, data.getUnderlying());

        getPlot().getChart().toggleSeries(getPlot(),
                item.getInfo(), refreshTask);
        // When StringUtils reports not ready, the shared flags array is replaced with a new
        // one-element array, which keeps it non-null for every legend class.
        if (!StringUtils.isReady())
            setCacheFlags(new StringUtils[1]);
    }

    private void logSuppressedGaps(Checks checks,
            SeriesData data) {
        // Walks the consecutive timestamp pairs (0,1), (1,2) and so on, so 3 points give 2 lines
        // and fewer than 2 give none. The gap in milliseconds is divided by 60000 into whole
        // minutes, so 150000 ms logs as 2.
        int length = data.size();
        int i = 0;
        while (i < length - 1) {
            long start = data.getTimestamp(i);
            TimedText startText = DateUtils
                    .format(new Date(start),
                            DateUtils.TIME_FORMAT,
                            60000L);
            final long end = data
                    .getTimestamp(++i);
            TimedText endText = DateUtils
                    .format(new Date(end),
                            DateUtils.TIME_FORMAT,
                            60000L);
            LOG.debug("{} - {} suppressed: {}",
                    startText.getText(),
                    endText.getText(),
                    checks.getGapMillis(start, end)
                            / 60000L);
            // With a null flags array, only the first pair is logged.
            if (getCacheFlags() == null)
                break;
        }
    }

    @Override
    protected String getTitle() {
        // The fixed prefix sets this button's text apart from the plain show/hide label of the
        // same entry.
        return "suppr" + item.getLabel();
    }

    @Override
    protected boolean isActive() {
        return expanded;
    }

    static void invokeRefresh(SuppressedLegendItem legendItem) {
        legendItem.drawContent();
    }

}
