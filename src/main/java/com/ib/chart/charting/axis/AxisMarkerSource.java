package com.ib.chart.charting.axis;

import java.awt.Color;
import java.util.List;

import cybezo.settings.ChartColorMgr;

/**
 * The marker of an axis' cursor value that also supplies the axis' other markers: a subclass says
 * which marker types it shows, where the cursor is and which markers to draw; colors resolve
 * through the palette of the chart colors.
 */
public abstract class AxisMarkerSource extends AbstractMarkerAxis {

    private final MarkerPalette palette = new MarkerPalette();

    /** Whether markers of the type are shown. */
    public abstract boolean showsMarker(MarkerType type);

    /** The axis value under the cursor. */
    public abstract double getCursorValue();

    /** The markers to draw on the axis. */
    public abstract List<AxisMarker> getAxisMarkers();

    /** The colors of the chart the markers are drawn on. */
    @Override
    public abstract ChartColorMgr getColorMgr();

    /** Resolves the chart's adjustable colors for the screen or for print. */
    public MarkerPalette getPalette() {
        return palette;
    }

    @Override
    public double getValue() {
        return getCursorValue();
    }

    @Override
    public boolean isMarkerShown(MarkerType type) {
        return showsMarker(type);
    }

    @Override
    public List<AxisMarker> getMarkers() {
        return getAxisMarkers();
    }

    @Override
    public ChartColorMgr getColorManager() {
        return getColorMgr();
    }

    /** The fill color of markers of the type: the chart's highlight color unless overridden. */
    @Override
    public Color getMarkerColor(MarkerType type) {
        ChartColorMgr colors = getColorMgr();
        return colors == null ? null : palette.resolveColor(colors.getLastHighlight());
    }
}
