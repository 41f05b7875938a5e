/*
 * Connects a probability axis to the charting marker source: the contract comes from the axis
 * model, while markers and the cursor value come from the axis label format. Every marker's color
 * follows the chart-wide color manager's last highlight.
 */
package com.ib.chart.probabilitylab.gui;

import com.ib.chart.charting.axis.AxisMarker;
import com.ib.chart.charting.axis.AxisMarkerSource;
import com.ib.chart.charting.axis.MarkerType;

import java.awt.Color;
import java.util.List;

import jclient.Contract2;

import cybezo.settings.ChartColorMgr;

import jutils.StringUtils;

class MarkerProvider2 extends AxisMarkerSource {

  final ProbabilityAxis owner;
  
  MarkerProvider2(ProbabilityAxis owner) {
    this.owner = owner;
  }

  @Override
  public Contract2 getContract() {
    return StringUtils.firstNonNull(new Contract2[] {ProbabilityAxis.getModelOf(owner).contract()
        , Contract2.DEFAULT});
    
  }
  
  
  @Override
  public boolean showsMarker(MarkerType type) {
    boolean result = false;
    // The cursor marker is shown whenever the axis has a model; any other type also needs the
    // label format to support it.
    if (type != MarkerType.CURSOR) {
      if (ProbabilityAxis.getLabelFormatOf(owner).supportsMarker(type)) {
        result = ProbabilityAxis.getModelOf(owner) != null;
      }
    } else {
      result = ProbabilityAxis.getModelOf(owner) != null;
    }
    return result;
  }

  
  @Override
  public double getCursorValue() {
    return ProbabilityAxis.getLabelFormatOf(owner).getCrosshairValue();
  }

  
  @Override
  public List<AxisMarker> getAxisMarkers() {
    return ProbabilityAxis.getLabelFormatOf(owner).getMarkers();
  }
  
  
  @Override
  public Color getMarkerColor(MarkerType type) {
    // The type argument is ignored, so every marker type gets the same color.
    return getPalette().resolveColor(getColorMgr().getLastHighlight());
  }
  
  
  @Override
  public ChartColorMgr getColorMgr() {
    return ProbabilityChart.getChartSettings().colorManager();
  }

	
}
