/*
 * Holds the state of a target price marker, taking its two colours from the chart colour manager's
 * trendline marker colours. With control flags present, isHovered and isHighlighted report true
 * only while the chart viewport is not auto-scaled. selectColor reads the base fields, so these
 * overrides do not change its colour.
 */
package com.ib.chart.charting.plot;

import com.ib.chart.charting.Chart;

import cybezo.settings.ChartColorMgr;

public final class TargetPriceMarkerState extends MarkerStateBase {
    private final Chart chartRef;
    private int priority;
    private double offset;

    public int getPriority() {
        return priority;
    }

    public double getOffset() {
        return offset;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setOffset(double offset) {
        this.offset = offset;
    }

    @Override
    public boolean isHovered() {
        String[] logs = ControlFlags.get();
        if (logs == null) {
            return super.isHovered();
        }
        return super.isHovered() && isNotAutoScaled();
    }

    @Override
    public boolean isHighlighted() {
        String[] logs = ControlFlags.get();
        if (logs == null) {
            return super.isHighlighted();
        }
        return super.isHighlighted() && isNotAutoScaled();
    }

    TargetPriceMarkerState(Chart chartRef, ChartColorMgr chartColorMgr) {
        super(chartColorMgr.getChartTrendlineMarkerColor(), chartColorMgr.getSelectedChartTrendlineMarkerColor());
        this.chartRef = chartRef;
    }

    /**
     * Returns the negation of the viewport's auto-scaled flag when control flags are present, and
     * the flag itself otherwise.
     */
    public boolean isNotAutoScaled() {
        String[] logs = ControlFlags.get();
        boolean autoScaled = this.chartRef.getViewport().isAutoScaled();
        return logs != null ? !autoScaled : autoScaled;
    }
}
