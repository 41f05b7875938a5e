/*
 * Aligns the arrow with a bar's pixel column when the chart's x axis is bar-indexed, and keeps the
 * time-based anchor in every other case.
 */
package com.ib.chart.charting.annotations;

import com.ib.chart.charting.Chart;
import com.ib.chart.charting.plot.ChartXYPlot;

import solleza.data.ChartData;

import java.awt.Paint;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jutils.StringUtils;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;

abstract class BarAlignedPointerAnnotation
  extends ArrowPointerAnnotation
  implements AccountSpecs
{
  private static final long serialVersionUID = -1949353528910789186L;

  public BarAlignedPointerAnnotation(ChartXYPlot plotHost, String label, String toolTipText, double x, boolean flipped, Paint paint)
  {
    super(plotHost, label, toolTipText, x, flipped, paint);
  }

  /**
   * The x value is truncated to a long and looked up with findBar; when no bar matches, the
   * superclass anchor is kept. Only x moves to the bar's pixel position, so the arrow still sits
   * on the range axis's lower bound.
   */
  @Override
  protected Point2D computeAnchorPoint(XYPlot plot, Rectangle2D dataArea, ValueAxis domainAxis, ValueAxis rangeAxis, Point2D scratch) {
    Point2D anchor = super.computeAnchorPoint(plot, dataArea, domainAxis, rangeAxis, scratch);

    StringUtils[] guard = ArrowPointerAnnotation.getGuards();
    Chart chart = getPlotHost().getChart();
    if (chart.getAxisSettings().isBarIndexed())
    {
      long xvalue = (long) getX();
      ChartData cd = chart.getBarData().findBar(xvalue);
      ChartData target = cd;
      if (guard == null)
      {
        if (target == null) {
          return anchor;
        }
        target = cd;
      }
      int index = target.getPixelX();
      anchor = new Point2D.Double(index, anchor.getY());
    }
    return anchor;
  }
}
