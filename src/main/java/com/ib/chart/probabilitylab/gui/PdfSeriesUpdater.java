/*
 * Plots the main calculator's density for each point into two series at once, and optionally a
 * second calculator's density into a third series. An invalid main density is logged with its
 * strike and ends the point, so the third series never gets a point where the first two lack one.
 * The third series uses the looser StringUtils.isAcceptable check and gets the main density as its
 * extra arguments.
 */
package com.ib.chart.probabilitylab.gui;

import feature.probabilitylab.calc.CalcPoint;
import feature.probabilitylab.calc.PdfPointConsumer;
import feature.probabilitylab.calc.SecondaryValueCalculator;

import jutils.StringUtils;

import org.jfree.data.xy.XYSeries;

class PdfSeriesUpdater
  implements PdfPointConsumer
{
  final SecondaryValueCalculator pdfCalculator;
  final XYSeries primarySeries;
  final XYSeries secondarySeries;
  final SecondaryValueCalculator secondaryCalculator;
  final XYSeries tertiarySeries;
  final ProbabilityChart panel;

  PdfSeriesUpdater(ProbabilityChart panel, SecondaryValueCalculator pdfCalculator, XYSeries primarySeries, XYSeries secondarySeries, SecondaryValueCalculator secondaryCalculator, XYSeries tertiarySeries)
  {
    this.panel = panel;
    this.pdfCalculator = pdfCalculator;
    this.primarySeries = primarySeries;
    this.secondarySeries = secondarySeries;
    this.secondaryCalculator = secondaryCalculator;
    this.tertiarySeries = tertiarySeries;
  }

  @Override
  public void addPoint(CalcPoint calcPoint)
  {
    double pdfValue = this.pdfCalculator.density(calcPoint);
    if (StringUtils.isValid(pdfValue)) {
      ProbabilityChart.addSeriesPoint(this.primarySeries, calcPoint, pdfValue, pdfValue, pdfValue);
      ProbabilityChart.addSeriesPoint(this.secondarySeries, calcPoint, pdfValue, pdfValue, pdfValue);
    } else {
      // Logs once per point, so a run of invalid strikes produces one line each.
      StringUtils.logFormatted("Pdf value is invalid at strike %s, value %s ", new Object[] { Double.valueOf(calcPoint.getStrike()), Double.valueOf(pdfValue) });
      return;
    }
    if (this.secondaryCalculator != null) {
      double secValue = this.secondaryCalculator.density(calcPoint);
      if (StringUtils.isAcceptable(secValue)) {
        ProbabilityChart.addSeriesPoint(this.tertiarySeries, calcPoint, secValue, pdfValue, pdfValue);
      }
    }
  }
}
