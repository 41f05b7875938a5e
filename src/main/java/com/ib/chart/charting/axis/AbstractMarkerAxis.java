package com.ib.chart.charting.axis;

import java.awt.Color;
import java.util.List;

import cybezo.settings.ChartColorMgr;

/**
 * A marker that also supplies further markers for an axis, such as one marker per series at the
 * cursor. Its own visibility and colors come from {@link #isMarkerShown} and
 * {@link #getMarkerColor}.
 */
public abstract class AbstractMarkerAxis extends AxisMarker
{
    /** Whether markers of the type are shown. */
    public abstract boolean isMarkerShown(MarkerType type);

    /** The fill color of markers of the type. */
    public abstract Color getMarkerColor(MarkerType type);

    /** The colors of the chart; null when the markers use fixed colors. */
    public abstract ChartColorMgr getColorManager();

    /** The markers to draw on the axis. */
    public abstract List<AxisMarker> getMarkers();

    @Override
    public ChartColorMgr getColorMgr()
    {
        return getColorManager();
    }

    @Override
    public boolean isVisible(MarkerType type)
    {
        return isMarkerShown(type);
    }

    @Override
    public Color getColor(MarkerType type)
    {
        return getMarkerColor(type);
    }

    /**
     * Black on light cursor markers, white on dark ones.
     */
    @Override
    public Color getSecondaryColor()
    {
        Color fill = getMarkerColor(MarkerType.CURSOR);
        if (fill == null)
            return Color.BLACK;
        // perceived brightness, 0..255
        int brightness = (fill.getRed() * 299 + fill.getGreen() * 587 + fill.getBlue() * 114) / 1000;
        return brightness >= 128 ? Color.BLACK : Color.WHITE;
    }
}
