/*
 * Offers the handler's cursor marker list as the source for the data-at-cursor marker type, and
 * reports no crosshair value.
 */
package com.ib.chart.probabilitylab.gui;

import com.ib.chart.charting.axis.AxisMarker;
import com.ib.chart.charting.axis.MarkerType;

import java.util.List;

class CursorMarkerProvider implements MarkerProvider {

  final PdfChartHandler owner;
  
  CursorMarkerProvider(PdfChartHandler owner) {
    this.owner = owner;
  }

  @Override
  public boolean supportsMarker(MarkerType type) {
    return type == MarkerType.DATA_AT_CURSOR;
  }

  
  @Override
  public List<AxisMarker> getMarkers() {
    // The lock is held only while the list is fetched; callers iterate the returned list after it
    // is released.
    synchronized(PdfChartHandler.getCursorMarkers(owner)) {
      return PdfChartHandler.getCursorMarkers(owner);
    }
  }


  @Override
  public double getCrosshairValue() {
    // Double.MAX_VALUE stands for no crosshair value here.
    return Double.MAX_VALUE;
  }
  
}
