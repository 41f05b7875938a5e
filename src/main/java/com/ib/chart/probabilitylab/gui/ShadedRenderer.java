/*
 * A highlight renderer that brightens each bar whose start-to-end range contains the handler's
 * reference value, reading items from series 0 of the handler's range dataset.
 */
package com.ib.chart.probabilitylab.gui;

import java.awt.Color;
import java.awt.Paint;
import java.util.Set;

import org.jfree.data.xy.XYSeries;

class ShadedRenderer extends HighlightRenderer {

  final PdfChartHandler owner;
  
  
  ShadedRenderer(PdfChartHandler owner, Set<Double> hValues, Color fillColor, Color outline) {
    super(hValues, fillColor, outline);
    this.owner = owner;
  }

  
  @Override
  public Paint getItemPaint(int row, int column) {
    XYSeries series = PdfChartHandler.getRangeDataset(owner).getSeries(0);
    Color result = (Color)super.getItemPaint(row, column);  
    // The column argument serves as the item index; both bounds are inclusive, so with start 100
    // and end 105, reference values of 100 and 105 both brighten the bar.
    RangeDataItem item = (RangeDataItem)series.getDataItem(column);
    // Brighten bars whose range contains the reference value
    if (item.getStart().doubleValue() <= PdfChartHandler.getReferenceValue(owner)
        && item.getEnd().doubleValue() >= PdfChartHandler.getReferenceValue(owner)) {
      result = result.brighter();
    }
    return result;
  }
  
  
}
