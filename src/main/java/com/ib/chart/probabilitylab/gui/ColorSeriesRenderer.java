/*
 * Paints chart items in one shared fill color, and picks each outline color from whether the
 * matching range item in the host's dataset is reversed.
 */
package com.ib.chart.probabilitylab.gui;

import feature.probabilitylab.ProbabilityColors;

import java.awt.Color;
import java.awt.Paint;

class ColorSeriesRenderer extends SeriesRenderer {
  
  final ProbabilityChart host;
  
  
  ColorSeriesRenderer(ProbabilityChart chart) {
    host = chart;
  }
  
  @Override
  public Paint getItemPaint(int row, int pseries) {
    return ProbabilityColors.FILL_COLOR;
  }

  
  @Override
  protected Color getOutlineColor(final int series) {
    // The series argument is used as an item index into series 0, so it must be below that series'
    // item count.
    RangeDataItem item = (RangeDataItem)ProbabilityChart.getDataset(host).getSeries(0).getDataItem(series);
    return item.isReversed() ? ProbabilityColors.REVERSED_COLOR : ProbabilityColors.ACCENT_COLOR;
    
  }

}
