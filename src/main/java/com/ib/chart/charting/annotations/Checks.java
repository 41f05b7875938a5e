package com.ib.chart.charting.annotations;

import com.ib.chart.charting.ChartDataModel;
import com.ib.chart.charting.plot.ChartXYPlot;

import jutils.CalendarDate;
import jutils.pattern.Observer;

/**
 * Marker of a stock split (new shares per old share) on the chart, labelled "S " and the value.
 */
class Checks extends CorporateEventAnnotation
{

  Checks(ChartXYPlot plotHost, double value, CalendarDate date, boolean flipped, ChartDataModel dataModel,
      Observer<? super ArrowPointerAnnotation> observer)
  {
    super(plotHost, "S ", formatValue(value), DividendAnnotations.getStockSplitLabel(), DividendAnnotations.getSplitDateLabel(), date, flipped, dataModel, observer);
  }

  /** The value as the label and tooltip show it. */
  static String formatValue(double value)
  {
    return DividendAnnotations.formatFraction(value);
  }
}
