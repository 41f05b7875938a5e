package com.ib.chart.charting.annotations;

import com.ib.chart.charting.ChartDataModel;
import com.ib.chart.charting.plot.ChartXYPlot;

import jutils.CalendarDate;
import jutils.pattern.Observer;

/**
 * Marker of a stock dividend (new shares per share held) on the chart, labelled "D " and the value.
 */
class ClearingHandler extends CorporateEventAnnotation
{

  ClearingHandler(ChartXYPlot plotHost, double value, CalendarDate date, boolean flipped, ChartDataModel dataModel,
      Observer<? super ArrowPointerAnnotation> observer)
  {
    super(plotHost, "D ", formatValue(value), DividendAnnotations.getStockDividendLabel(), DividendAnnotations.getExDividendLabel(), date, flipped, dataModel, observer);
  }

  /** The value as the label and tooltip show it. */
  static String formatValue(double value)
  {
    return DividendAnnotations.getRatioFormat().format(value);
  }
}
