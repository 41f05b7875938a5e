/*
 * Holds the state of a date marker on the chart's time axis, linked to an outside date holder and
 * a provider of the allowed index range. refreshDate pulls the date in from the holder, while
 * clampDate and commitDate push the local date back out. refreshDate and commitDate submit a
 * FutureDateRequest carrying the owner's frame, the date and its type. clampToRange keeps a
 * dragged plot value inside the allowed range and no later than the viewport's max date.
 */
package com.ib.chart.charting.plot;

import feature.spreadscanner.FutureDate;
import feature.spreadscanner.FutureDateRequest;

import cybezo.settings.AdjustableChartColor;

import jutils.Holder2;
import jutils.StringUtils;
import jutils.ValueProvider;

import org.jfree.data.Range;

import com.ib.chart.charting.Chart;
import com.ib.chart.charting.PlotValue;

public final class SpreadScannerDateMarker extends MarkerStateBase {
    /**
     * Supplies the index range used by clampToRange; a null range makes it return PlotValue.NONE.
     */
    private final ValueProvider<Range> rangeSource;
    /**
     * Two-way link to the date kept outside the marker: refreshDate reads it, and clampDate and
     * commitDate write it.
     */
    private final Holder2<Long> dateSource;
    private final FutureDate.Type dateType;
    /**
     * Local copy of the date, which can differ from dateSource until commitDate or clampDate
     * writes it back.
     */
    private long date;

    private final Chart chartRef;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    SpreadScannerDateMarker(Chart chartRef, AdjustableChartColor color, FutureDate.Type dateType, ValueProvider<Range> rangeSource,
            Holder2<Long> dateSource) {
        // The same colour is passed for both states, so selectColor returns it whether or not the
        // marker is hovered.
        super(color, color);
        this.chartRef = chartRef;
        this.rangeSource = rangeSource;
        this.dateSource = dateSource;
        this.dateType = dateType;
    }

    public void refreshDate() {
        String[] logs = ControlFlags.get();
        this.date = (long) this.dateSource.get();

        // With control flags present, a date that StringUtils.isValid rejects stops here and no
        // request is submitted.
        if (logs != null) {
            if (!StringUtils.isValid(this.date)) {
                return;
            }
        }

        chartRef.submit(new FutureDateRequest(this.chartRef.getOwner().getFrame(), this.date, this.dateType));
    }

    /**
     * The local date is capped at the viewport's max date, e.g. maxDate 200 with a viewport max of
     * 150 gives 150, and dateSource receives the same capped 150.
     */
    public void clampDate(long maxDate) {
        String[] logs = ControlFlags.get();
        this.date = Math.min(maxDate, this.chartRef.getViewport().getMaxDate());

        this.dateSource.set(this.date);
        boolean isVisible = this.chartRef.getTimeAxis().isVisible();

        // The chart is refreshed only when control flags are present and the time axis is shown.
        if (logs != null && isVisible) {
            this.chartRef.refresh(true);
        }

    }

    /**
     * Writes the local date back, clears the hover flag and, when control flags are present,
     * refreshes a visible time axis, then submits the request. Unlike refreshDate, it does not
     * check whether the date is valid.
     */
    public void commitDate() {
        this.dateSource.set(this.date);
        String[] logs = ControlFlags.get();
        this.setHovered(false);

        if (logs != null) {
            if (this.chartRef.getTimeAxis().isVisible()) {
                this.chartRef.refresh(true);
            }

        }

        chartRef.submit(new FutureDateRequest(this.chartRef.getOwner().getFrame(), this.date, this.dateType));
    }

    /**
     * Clamps in two steps. First the index: one below the range's lower bound, or equal to
     * Integer.MAX_VALUE, maps to the axis value at the lower bound, and one above the upper bound
     * maps to the upper bound; for example, range 10 to 50 with index 60 becomes the value at 50.
     * Then the time: a result later than the viewport's max date is replaced by the axis value at
     * that date. With no control flags, the value passes through unchanged.
     */
    public PlotValue clampToRange(PlotValue value, ChartPlot2 plot) {
        String[] logs = ControlFlags.get();
        Range currentRange = this.rangeSource.get();
        if (currentRange == null) {
            return PlotValue.NONE;
        }

        PlotValue finalValue;
        if (logs == null) {
            finalValue = value;
        } else if (value.getIndex() < currentRange.getLowerBound() || value.getIndex() == Integer.MAX_VALUE) {
            finalValue = this.chartRef.getTimeAxis().valueAt((int) currentRange.getLowerBound(), plot);
        } else if (value.getIndex() > currentRange.getUpperBound()) {
            finalValue = this.chartRef.getTimeAxis().valueAt((int) currentRange.getUpperBound(), plot);
        } else {
            finalValue = value;
        }

        long maxDateLimit = this.chartRef.getViewport().getMaxDate();
        Object result;
        if (logs != null) {
            if (finalValue.getTime() > maxDateLimit) {
                result = this.chartRef.getTimeAxis().valueAtDate(maxDateLimit, plot);
            } else {
                result = finalValue;
            }
        } else {
            result = finalValue;
        }

        return (PlotValue) result;
    }

}
