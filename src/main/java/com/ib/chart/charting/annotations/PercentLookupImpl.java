package com.ib.chart.charting.annotations;

import com.ib.chart.charting.ChartDataModel;
import com.ib.chart.charting.plot.ChartXYPlot;

import jutils.CalendarDate;
import jutils.pattern.Observer;

/**
 * Marker of a rights offer (rights per share held) on the chart, labelled "R " and the value.
 */
class PercentLookupImpl extends CorporateEventAnnotation
{

  PercentLookupImpl(ChartXYPlot plotHost, double value, CalendarDate date, boolean flipped, ChartDataModel dataModel,
      Observer<? super ArrowPointerAnnotation> observer)
  {
    super(plotHost, "R ", formatValue(value), DividendAnnotations.getRightsOfferLabel(), DividendAnnotations.getRightsOfferDateLabel(), date, flipped, dataModel, observer);
  }

  /** The value as the label and tooltip show it. */
  static String formatValue(double value)
  {
    return DividendAnnotations.formatFraction(value);
  }
}
