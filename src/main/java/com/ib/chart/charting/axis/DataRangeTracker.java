/*
 * Works out the time span and the label text for the data point at a requested time on the owner's
 * chart. update(time) clears all state, then reads either the bar series or the line series,
 * depending on the display model. buildLabel() reads the fields that update left behind, so it
 * must be called after update. Long.MAX_VALUE marks barStart, endTime and requestedTime as unset,
 * and lastTime holds the end of the newest data.
 */
package com.ib.chart.charting.axis;

import solleza.data.ChartData;

import java.util.TimeZone;

import jutils.CalendarDate;
import jutils.StringUtils;

import org.jfree.data.time.DateRange;

class DataRangeTracker {
	  final AccountChangeListener owner;
	DataRangeTracker(AccountChangeListener axis) {
		owner = axis;
	}

    private long barStart;
    public long endTime;
    private long requestedTime;
    private solleza.data.ChartData bar;
    private solleza.data.BaseSeries series;
    private TimeZone timeZone;
    private long lastTime;

    public long getEndTime() {
		return endTime;
	}

	public void update(long time) {
        reset();
        requestedTime = time;

        if (AccountChangeListener.getChartView(owner).getDisplayModel().isBarStyle())
            onBar();
        else
            onLine();
    }

    private void onLine() {
        cybezo.data.series.LineSeries lineSeries = AccountChangeListener.getChartView(owner).getLineSeries();
        if (lineSeries == null) return;

        if (lineSeries.getLastIndex() >= 0) {
        	// The point at getLastIndex supplies both barStart and endTime; a negative index
        	// leaves them unset.
        	endTime = (barStart = lineSeries.getData().getTimeAt(lineSeries.getLastIndex()));
        }

        if (lineSeries.getData().size() <= 0)
            return;

        // The emptiness check above is needed because size() - 1 would be -1 here; lastTime comes
        // from the entry under the final key.
        long lastIndex = lineSeries.getData().getKeyAt(
                lineSeries.getData().size() - 1);
        lastTime = lineSeries.getData().getEntry(lastIndex).getTime();
    }

    private void onBar() {
        series = AccountChangeListener.getChartView(owner).getBarSeries();
        // A selected bar on the current bar series takes priority, with its end from
        // getBarEndTime. The default series is tried only when there is no bar series at all, not
        // when there is a series with no selection; that path uses barStart as endTime.
        if (series != null) {
            ChartData dayBar = series.getSelectedBar();
            if (dayBar != null) {
            	setBar(dayBar);
            	endTime = AccountChangeListener.getBarEndTime(owner,dayBar.getTime(), dayBar);
            }
        }

        if (series == null) {
            series = AccountChangeListener.getChartView(owner).getDisplayModel().getDefaultBarSeries();

            if (series != null) {
                ChartData dayBar = findBar(series, requestedTime);
                if (dayBar != null) {
                	setBar(dayBar);
                	endTime = barStart;
                }
            }
        }

        if (series == null) return;
        ChartData current = series.getLastBar();
        timeZone = series.getTimeZone();
        if (current == null)
            return;
        lastTime = current.getEndTime();
    }

    private void setBar(ChartData dayBar) {
    	barStart = dayBar.getStartTime();
        // bar and timeZone are kept only for daily bars (86,400,000 ms) with a known time zone;
        // otherwise bar stays null and buildLabel formats from barStart.
        if (AccountChangeListener.getChartView(owner).getDisplayModel().getBarInterval().getMillis() != 86400000L)
            return;
        timeZone = series.getTimeZone();
        if (timeZone == null)
            return;

        bar = dayBar;
    }

    private ChartData findBar(solleza.data.BaseSeries series, long time) {
        ChartData dayBar = series.getSelectedBar();
        // The time is looked up only when nothing is selected and the time is positive and set; a
        // found bar becomes the series' selection as a side effect.
        if (dayBar == null && time > 0 && StringUtils.isSet(time)) {
            dayBar = series.getBarAt(time);
            if (dayBar != null)
                series.setSelectedBar(dayBar);
        }
        return dayBar;
    }

    public String buildLabel() {
        String text = null;

        // A request past the newest data moves barStart and endTime onto the requested time, so
        // the label then comes from the range format below.
        if (isBeyondLast())
        	barStart = (endTime = requestedTime);
        else if (bar != null)
            text = AccountChangeListener.formatBarLabel(owner,bar, timeZone);

        // The range label combines barStart with the length of the visible date range; with
        // barStart still unset the result is null.
        if (text == null && barStart != Long.MAX_VALUE) {
            DateRange range =  (DateRange) owner.getRange();
            text = AccountChangeListener.getChartView(owner).formatRangeLabel(
                    AccountChangeListener.toLabelDate(owner,barStart),
                    new CalendarDate(range.getLowerDate()).distanceTo(
                            new CalendarDate(range.getUpperDate())));
        }

        return text;
    }

    private boolean isBeyondLast() {
        // An unset request never counts as beyond the data. Because lastTime starts at 0, any set
        // positive time counts as beyond when no data was read.
        return StringUtils.isSet(requestedTime) ?
            (requestedTime > lastTime) : false;
    }

    private void reset() {
        barStart = endTime = requestedTime = Long.MAX_VALUE;
        bar = null;
        series = null;
        timeZone = null;
        lastTime = 0;
    }
}
