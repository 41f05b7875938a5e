/*
 * Keeps an ordered list of chart markers for one chart and turns screen points into data values
 * for them through the shared coordinates plot. Adding, placing and removing markers ask the
 * repaint handler to redraw, but clearMarkers does not. The same coordinates plot is passed to
 * ChartMarkers.applyState when markers are switched into the temporary state. During axis layout,
 * collectAxisMarkers gathers axis entries from the axis markers in the list.
 */
package com.ib.chart.charting.plot;

import com.ib.chart.AxisMarker;
import com.ib.chart.ChartMarkers;
import com.ib.chart.charting.ChartDataSet;
import com.ib.chart.charting.ChartMarkerState;
import com.ib.chart.charting.axis.AxisEntry;
import com.ib.chart.charting.axis.ValueAxis2;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import cybezo.settings.ChartColorMgr;

import belvalio.chart.TwsAxisMarker;
import belvalio.chart.TwsChartMarker;

import org.jfree.ui.RectangleEdge;

public class ChartMarkerManager {
    private final ChartRepaintHandler chartRepaintHandler;
    private final ChartPlot coordinates;
    /**
     * The list keeps insertion order and accepts duplicates, because add does not check
     * membership; remove drops only the first equal entry.
     */
    private final List<TwsChartMarker> markers;

    public ChartMarkerManager(ChartRepaintHandler chartRepaintHandler, ChartPlot coordinates) {
        this.markers = new ArrayList<TwsChartMarker>();
        this.chartRepaintHandler = chartRepaintHandler;
        this.coordinates = coordinates;
    }

    /**
     * Puts each held marker into ChartMarkerState.TEMPORARY using the shared coordinates and the
     * given colours and data. When ControlFlags.get() returns null, the loop stops after the first
     * marker.
     */
    public void applyTemporaryMarkers(ChartColorMgr chartColorMgr, ChartDataSet dataSet) {
        String[] logs = ControlFlags.get();
        for (TwsChartMarker marker : this.markers) {
            ChartMarkers.applyState(marker, ChartMarkerState.TEMPORARY, this.coordinates, chartColorMgr, dataSet);

            if (logs == null) {
                break;
            }
        }
    }

    /**
     * Appends to the caller's list one entry for each axis marker whose createAxisEntry returns
     * non-null. With control flags present, markers of other types are skipped.
     */
    public void collectAxisMarkers(List<AxisEntry> axisEntries, ValueAxis2 axis, RectangleEdge location, ChartColorMgr chartColorMgr, ChartDataSet dataSet) {
        String[] logs = ControlFlags.get();
        for (TwsChartMarker marker : this.markers) {
            if (logs == null || marker instanceof AxisMarker) {
                AxisMarker axisMarker = (AxisMarker) marker;
                AxisEntry entry = axisMarker.createAxisEntry(axis, location, chartColorMgr, dataSet);
                if (entry != null) {
                    axisEntries.add(entry);
                }
            }

            if (logs == null) {
                break;
            }
        }
    }

    /**
     * Empties the list without calling repaint, so the caller must trigger a redraw if one is
     * needed.
     */
    public void clearMarkers() {
        this.markers.clear();
    }

    public void addMarker(TwsChartMarker marker) {
        this.markers.add(marker);

        this.chartRepaintHandler.repaint();
    }

    /**
     * Converts the pixel point to data values with the given plot and area, then delegates to
     * placeMarkerAt. It moves the marker but does not add it to the list.
     */
    public void placeMarker(double xVal, double yVal, ChartPlot2 plot, Rectangle2D area, TwsChartMarker marker) {
        double domainValue = this.coordinates.toDomainValue(xVal, area, plot);
        double rangeValue = this.coordinates.toRangeValue(yVal, area, plot);
        placeMarkerAt(domainValue, rangeValue, plot, marker);
    }

    /**
     * A null marker or plot makes this a no-op with no repaint. Otherwise the marker takes the
     * data position and the plot's id.
     */
    public void placeMarkerAt(double domainValue, double rangeValue, ChartPlot2 plot, TwsChartMarker marker) {
        if (marker != null && plot != null) {
            marker.setPosition(domainValue, rangeValue);
            marker.setPlotId(plot.getId());

            this.chartRepaintHandler.repaint();
        }

    }

    public void removeMarker(TwsChartMarker marker) {
        this.markers.remove(marker);

        this.chartRepaintHandler.repaint();
    }

    /**
     * Both markers get the same data position, converted against the primary plot rather than a
     * caller-chosen one. Both are appended, so calling this twice with the same pair adds them
     * twice.
     */
    public void placeAxisMarkers(double anchorX, double anchorY, Rectangle2D area, TwsAxisMarker marker, TwsAxisMarker referenceMarker) {
        double domainValue = this.coordinates.toDomainValue(anchorX, area, this.coordinates.getPrimaryPlot());
        double rangeValue = this.coordinates.toRangeValue(anchorY, area, this.coordinates.getPrimaryPlot());

        marker.setPosition(domainValue, rangeValue);
        referenceMarker.setPosition(domainValue, rangeValue);

        this.markers.add(marker);
        this.markers.add(referenceMarker);

        this.chartRepaintHandler.repaint();
    }

    /**
     * Removes one occurrence of each marker and repaints even when neither was present.
     */
    public void removeAxisMarkers(TwsAxisMarker marker1, TwsAxisMarker marker2) {
        this.markers.remove(marker1);
        this.markers.remove(marker2);

        this.chartRepaintHandler.repaint();
    }
}
