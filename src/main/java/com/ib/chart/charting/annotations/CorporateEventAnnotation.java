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
 * Marker of a corporate event on the chart (stock dividend, split, rights offer, spin-off, futures rollover), at the date it
 * takes effect (x is the date in milliseconds), labelled with the event's prefix and value, in the dividend color; its
 * tooltip gives the event, the value and the date.
 */
abstract class CorporateEventAnnotation extends BarAlignedPointerAnnotation
{

  /** The pixel x the marker was last drawn at. */
  private int barX;

  /**
   * @param plotHost  the plot the marker is drawn on
   * @param prefix    the label's prefix naming the event
   * @param valueText the value of the event as the label and tooltip show it
   * @param eventText the event in the tooltip
   * @param dateLabel the caption of the date in the tooltip
   * @param date      the date the event takes effect
   * @param flipped   whether the label is drawn on the other side of the arrow
   * @param dataModel gives the marker's color
   * @param observer  follows the marker once attached; null for none
   */
  CorporateEventAnnotation(ChartXYPlot plotHost, String prefix, String valueText, String eventText, String dateLabel,
      CalendarDate date, boolean flipped, ChartDataModel dataModel, Observer<? super ArrowPointerAnnotation> observer)
  {
    super(plotHost, prefix + valueText, buildTooltip(eventText, valueText, dateLabel, date),
        date.getTimeInMillis(), flipped, dataModel.getColor(ConstantChartColor.DIVIDEND));
    if (observer != null) {
      attach(observer);
    }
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
}
