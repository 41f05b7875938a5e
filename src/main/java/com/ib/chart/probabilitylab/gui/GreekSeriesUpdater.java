/*
 * Turns each calculated point into up to three chart points. The base calculator's cumulative
 * value goes to valueSeries, and the first calculator's cumulative value goes to firstSeries. The
 * second calculator's cumulative value goes to resultSeries, together with complementary values
 * from the first and base calculators. A null calculator skips its series, and values that
 * StringUtils.isValid rejects are not plotted.
 */
package com.ib.chart.probabilitylab.gui;

import feature.probabilitylab.calc.CalcPoint;
import feature.probabilitylab.calc.PdfPointConsumer;
import feature.probabilitylab.calc.SecondaryValueCalculator;
import feature.probabilitylab.calc.StrikeValueCalculator;

import jutils.StringUtils;

import org.jfree.data.xy.XYSeries;

class GreekSeriesUpdater
  implements PdfPointConsumer
{
  final StrikeValueCalculator valueCalculator;
  final XYSeries valueSeries;
  final SecondaryValueCalculator firstCalculator;
  final XYSeries firstSeries;
  final SecondaryValueCalculator secondCalculator;
  final XYSeries resultSeries;
  final ProbabilityChart panel;

  GreekSeriesUpdater(ProbabilityChart panel, StrikeValueCalculator valueCalculator, XYSeries valueSeries, SecondaryValueCalculator firstCalculator, XYSeries firstSeries, SecondaryValueCalculator secondCalculator, XYSeries resultSeries)
  {
    this.panel = panel;
    this.valueCalculator = valueCalculator;
    this.valueSeries = valueSeries;
    this.firstCalculator = firstCalculator;
    this.firstSeries = firstSeries;
    this.secondCalculator = secondCalculator;
    this.resultSeries = resultSeries;
  }

  @Override
  public void addPoint(CalcPoint point)
  {
    double baseValue = this.valueCalculator.cumulative(point);
    if (StringUtils.isValid(baseValue)) {
      ProbabilityChart.addSeriesPoint(this.valueSeries, point, baseValue, baseValue, baseValue);
    }
    if (this.firstCalculator != null) {
      double first = this.firstCalculator.cumulative(point);
      if (StringUtils.isValid(first)) {
        // The base value is passed as the extra arguments even when it failed validation above and
        // was not plotted itself.
        ProbabilityChart.addSeriesPoint(this.firstSeries, point, first, baseValue, baseValue);
      }
    }
    if (this.secondCalculator == null) {
      return;
    }
    double secondValue = this.secondCalculator.cumulative(point);
    if (!StringUtils.isValid(secondValue)) {
      return;
    }
    // These complementary values go to addSeriesPoint without validation; only secondValue was
    // checked.
    double firstValue = this.firstCalculator.complementary(point);

    double normalizedValue = this.valueCalculator.complementary(point);
    ProbabilityChart.addSeriesPoint(this.resultSeries, point, secondValue, firstValue, normalizedValue);
  }
}
