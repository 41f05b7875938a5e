package com.ib.chart.charting.axis;

import jclient.Contract2;

import cybezo.settings.ChartColorMgr;

/**
 * What the price axis of a chart marks: the contract whose prices are marked, which kinds of
 * markers are shown and the colors they are drawn in.
 */
public abstract class AxisMarkerSettings {

    protected AxisMarkerSettings() {
    }

    /** The contract whose prices the markers show. */
    public abstract Contract2 getContract();

    /** Whether markers of the type are shown. */
    public abstract boolean isMarkerShown(MarkerType type);

    /** The colors of the chart; null when they are not available yet. */
    public abstract ChartColorMgr getColorMgr();
}
