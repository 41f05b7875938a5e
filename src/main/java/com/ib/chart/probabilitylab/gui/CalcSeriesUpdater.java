/*
 * Feeds each calculated point into one chart series. The strike calculator's density at the point
 * becomes the y value, and that value is passed three times to ProbabilityChart.addSeriesPoint.
 */
package com.ib.chart.probabilitylab.gui;

import feature.probabilitylab.calc.CalcPoint;
import feature.probabilitylab.calc.PdfPointConsumer;
import feature.probabilitylab.calc.StrikeValueCalculator;

import org.jfree.data.xy.XYSeries;

class CalcSeriesUpdater implements PdfPointConsumer {
  final StrikeValueCalculator strikeCalculator;
  final XYSeries series;
  final PdfChartHandler panel;

  CalcSeriesUpdater(PdfChartHandler panel, StrikeValueCalculator strikeCalculator, XYSeries series) {
    this.panel = panel;
    this.strikeCalculator = strikeCalculator;
    this.series = series;
  }

  @Override
  public void addPoint(CalcPoint calcPoint) {
    // Only the MAX_VALUE sentinel is filtered out here; NaN or infinite densities reach the series
    // unchanged.
    double value = this.strikeCalculator.density(calcPoint);
    // Double.MAX_VALUE is plotted as zero
    if (value == Double.MAX_VALUE) {
      value = 0.0D;
    }
    ProbabilityChart.addSeriesPoint(this.series, calcPoint, value, value, value);
  }
}
