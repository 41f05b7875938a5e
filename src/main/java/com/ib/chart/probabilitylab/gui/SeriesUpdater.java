/*
 * Consumes calculated points and writes one range item per x into an XY series. The plotted value
 * is the secondary model's strike value when a secondary model is set, and the primary value
 * otherwise.
 */
package com.ib.chart.probabilitylab.gui;

import feature.probabilitylab.calc.CalcPoint;
import feature.probabilitylab.calc.PdfPointConsumer;
import feature.probabilitylab.calc.SecondaryValueCalculator;
import feature.probabilitylab.calc.StrikeValueCalculator;

import org.jfree.data.xy.XYSeries;

class SeriesUpdater implements PdfPointConsumer {

  final SecondaryValueCalculator model;
  final StrikeValueCalculator secondaryModel;  
  final XYSeries series;
  final PdfChartHandler owner;

  
  SeriesUpdater(PdfChartHandler owner, SecondaryValueCalculator model, StrikeValueCalculator secondaryModel, XYSeries series) {
    this.owner = owner;
    this.model = model;
    this.secondaryModel = secondaryModel;
    this.series = series;
    
  }
  
  @Override
  public void accept(final CalcPoint point) {
    double value = model.valueAt(point);
    
    // Double.MAX_VALUE marks a missing value, and a missing value is plotted as 0.
    double value2 = secondaryModel == null ? Double.MAX_VALUE : secondaryModel.strikeValueAt(point);
    double plotted;
    if (secondaryModel != null) {                                               
      plotted = value2 == Double.MAX_VALUE ? 0 : value2;
    } else {
      plotted = value == Double.MAX_VALUE ? 0 : value;
    }
    
    // Existing points are never overwritten; an item with the same x only gets its y filled in
    // when that y is still null.
    int index = series.indexOf(point.getX());
    RangeDataItem item = index < 0 ? null : (RangeDataItem)series.getDataItem(index);      
    if (item == null) {
      // New items use the primary value as both lower and upper bound, so they are never reversed.
      series.add(new RangeDataItem(point.getX(), plotted, point.getWidth(), value, value));
    } else if (item.getY() == null) {
      series.updateByIndex(index, plotted);
    }
  }
  
}
