package com.ib.chart.charting.annotations;

import com.ib.chart.charting.ChartDataModel;
import com.ib.chart.charting.plot.ChartXYPlot;

import jutils.CalendarDate;
import jutils.pattern.Observer;

/**
 * Marker of a futures rollover (the price difference to the next contract) on the chart, labelled "F " and the value.
 */
class PortfolioObserver extends CorporateEventAnnotation
{

  private static final String ROLLOVER_LABEL = ji18n.Language.getString("Future_rollover");

  PortfolioObserver(ChartXYPlot plotHost, double value, CalendarDate date, boolean flipped, ChartDataModel dataModel,
      Observer<? super ArrowPointerAnnotation> observer)
  {
    super(plotHost, "F ", formatValue(value), ROLLOVER_LABEL, PointerAnnotationStyle.getDateLabel(), date, flipped, dataModel, observer);
  }

  /** The value as the label and tooltip show it. */
  static String formatValue(double value)
  {
    return DividendAnnotations.getPriceFormat().format(value);
  }
}
