package com.ib.chart.probabilitylab.gui;

import com.ib.chart.charting.axis.AxisMarker;
import com.ib.chart.charting.axis.MarkerType;
import com.ib.chart.spreadanalyzer.gui.ClearingResult;
import com.ib.chart.spreadanalyzer.gui.SpreadMarkerProvider;

import java.util.List;

/**
 * Shows only data-at-cursor markers, taking them from the handler's data marker list.
 */
class DataMarkerProvider extends SpreadMarkerProvider {

  final PdfChartHandler owner;
  
  DataMarkerProvider(PdfChartHandler owner, ClearingResult result) {
    super(owner, result);
    this.owner = owner;
  }

  @Override
  public List<AxisMarker> getAxisMarkers() {
    // Locks on the same list object the handler returns.
    synchronized(PdfChartHandler.getDataMarkers(owner)) {
      return PdfChartHandler.getDataMarkers(owner);
    }
  }
  
  @Override
  public boolean showsMarker(MarkerType type) {
    return type == MarkerType.DATA_AT_CURSOR;
  }


}
