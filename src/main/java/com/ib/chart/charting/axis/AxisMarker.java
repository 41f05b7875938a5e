package com.ib.chart.charting.axis;

import java.awt.Color;

import cybezo.settings.ChartColorMgr;

import jclient.Contract2;

/**
 * A value marked on an axis, such as the value under the cursor or the last value of a series:
 * where it lies, for which contract, when it is shown and in which colors.
 */
public abstract class AxisMarker
{
    /** The contract whose value is marked. */
    public abstract Contract2 getContract();

    /** The marked value on the axis. */
    public abstract double getValue();

    /** The colors the marker takes its colors from. */
    public abstract ChartColorMgr getColorMgr();

    /** True when the marker is shown for markers of the type. */
    public abstract boolean isVisible(MarkerType type);

    /** The fill color of the marker for the type. */
    public abstract Color getColor(MarkerType type);

    /** The color of the marker's text and outline. */
    public abstract Color getSecondaryColor();
}
