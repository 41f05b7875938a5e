/*
 * The contract by which a chart part reports its crosshair value, its axis markers and the marker
 * types it supports.
 */
package com.ib.chart.probabilitylab.gui;

import com.ib.chart.charting.axis.AxisMarker;
import com.ib.chart.charting.axis.MarkerType;

import java.util.List;

public interface MarkerProvider {

    public double getCrosshairValue();

    public List<AxisMarker> getMarkers();

    public boolean supportsMarker(MarkerType type);

}
