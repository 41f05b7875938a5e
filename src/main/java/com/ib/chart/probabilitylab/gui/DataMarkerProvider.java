/*
 * Offers the handler's data marker list for the data-at-cursor marker type, matching the cursor
 * provider's behavior but reading a different list.
 */
package com.ib.chart.probabilitylab.gui;

import com.ib.chart.charting.axis.AxisMarker;
import com.ib.chart.charting.axis.MarkerType;

import java.util.List;

class DataMarkerProvider implements MarkerProvider {

  final PdfChartHandler owner;
  
  DataMarkerProvider(PdfChartHandler owner) {
    this.owner = owner;
  }

  @Override
  public List<AxisMarker> getMarkers() {
    // The monitor is held only while the list is obtained, so any iteration by the caller runs
    // outside it.
    synchronized(PdfChartHandler.getDataMarkers(owner)) {
      return PdfChartHandler.getDataMarkers(owner);
    }
  }
  
  @Override
  public boolean supportsMarker(MarkerType type) {
    // This accepts the same single type, DATA_AT_CURSOR, that the cursor provider claims.
    return type == MarkerType.DATA_AT_CURSOR;
  }

  @Override
  public double getCrosshairValue() {
    // No crosshair value of its own, as the cursor provider.
    return Double.MAX_VALUE;
  }


}
