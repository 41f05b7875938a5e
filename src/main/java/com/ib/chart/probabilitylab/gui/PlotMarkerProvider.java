/*
 * A MarkerProvider for a probability chart that has no markers: the list is always empty and every
 * type is unsupported, so only the crosshair value, read from the chart's plot, carries data.
 */
package com.ib.chart.probabilitylab.gui;

import com.ib.chart.charting.axis.AxisMarker;
import com.ib.chart.charting.axis.MarkerType;

import java.util.Collections;
import java.util.List;

class PlotMarkerProvider implements MarkerProvider {

    PlotMarkerProvider(ProbabilityChart spv) {
        this.spv = spv;
    }

    @Override
    public List<AxisMarker> getMarkers() {
        return Collections.emptyList();
    }

    @Override
    public double getCrosshairValue() {

        // A hidden crosshair reports Double.MAX_VALUE instead of the plot's range crosshair value.
        if (ProbabilityChart.isCrosshairHidden(spv)) {
            return Double.MAX_VALUE;
        }
        return ProbabilityChart.getPlot(spv).getRangeCrosshairValue();
    }

    @Override
    public boolean supportsMarker(MarkerType type) {

        return false;
    }

    final ProbabilityChart spv;
}
