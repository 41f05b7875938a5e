package com.ib.chart.charting.annotations;

import com.ib.chart.charting.ChartDataModel;
import com.ib.chart.charting.plot.ChartXYPlot;

import cybezo.settings.ConstantChartColor;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jutils.CalendarDate;
import jutils.pattern.Observer;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;

/**
 * Marker of a stock dividend (new shares per share held) on the chart, at the date it takes effect (x is the date in milliseconds),
 * labelled "D " and the value, in the dividend color; its tooltip gives the value and the date.
 */
class ClearingHandler extends BarAlignedPointerAnnotation
{

  private final double value;
  private final CalendarDate date;
  /** The pixel x the marker was last drawn at. */
  private int barX;

  /**
   * @param plotHost  the plot the marker is drawn on
   * @param value     the value of the event
   * @param date      the date the event takes effect
   * @param flipped   whether the label is drawn on the other side of the arrow
   * @param dataModel gives the marker's color
   * @param observer  follows the marker once attached; null for none
   */
  ClearingHandler(ChartXYPlot plotHost, double value, CalendarDate date, boolean flipped, ChartDataModel dataModel,
      Observer<? super ArrowPointerAnnotation> observer)
  {
    super(plotHost, "D " + formatValue(value), buildTooltip(DividendAnnotations.getStockDividendLabel(), formatValue(value), DividendAnnotations.getExDividendLabel(), date),
        date.getTimeInMillis(), flipped, dataModel.getColor(ConstantChartColor.DIVIDEND));
    this.value = value;
    this.date = date;
    if (observer != null) {
      attach(observer);
    }
  }

  /** The value as the label and tooltip show it. */
  static String formatValue(double value)
  {
    return DividendAnnotations.getRatioFormat().format(value);
  }

  @Override
  protected Point2D computeAnchorPoint(XYPlot plot, Rectangle2D dataArea, ValueAxis domainAxis, ValueAxis rangeAxis, Point2D scratch)
  {
    Point2D anchor = super.computeAnchorPoint(plot, dataArea, domainAxis, rangeAxis, scratch);
    barX = (int) Math.round(anchor.getX());
    return anchor;
  }

  @Override
  public int getBarX()
  {
    return barX;
  }

  /** The value of the event. */
  double getValue()
  {
    return value;
  }

  /** The date the event takes effect. */
  CalendarDate getDate()
  {
    return date;
  }
}
