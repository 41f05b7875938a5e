package com.ib.chart.charting.annotations;

import com.ib.chart.charting.ChartDataModel;
import com.ib.chart.charting.plot.ChartXYPlot;

import jutils.CalendarDate;
import jutils.pattern.Observer;

/**
 * Marker of a spin-off (shares of the new company per share held) on the chart, labelled "SO " and the value.
 */
class SpinOffAnnotation extends CorporateEventAnnotation
{

  SpinOffAnnotation(ChartXYPlot plotHost, double value, CalendarDate date, boolean flipped, ChartDataModel dataModel,
      Observer<? super ArrowPointerAnnotation> observer)
  {
    super(plotHost, "SO ", formatValue(value), DividendAnnotations.getSpinOffLabel(), DividendAnnotations.getSpinOffDateLabel(), date, flipped, dataModel, observer);
  }

  /** The value as the label and tooltip show it. */
  static String formatValue(double value)
  {
    return DividendAnnotations.getRatioFormat().format(value);
  }
}
