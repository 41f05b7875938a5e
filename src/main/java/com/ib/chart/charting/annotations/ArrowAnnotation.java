package com.ib.chart.charting.annotations;

import com.ib.chart.charting.ChartDataModel;
import com.ib.chart.charting.ChartMarkerState;
import com.ib.chart.charting.plot.ChartPlot;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import cybezo.settings.ChartColorMgr;

import belvalio.chart.ChartArrow;
import belvalio.chart.TwsChartAnnotation;
import belvalio.chart.TwsChartAnnotation.ArrowEnd;
import belvalio.chart.TwsChartAnnotation.ArrowType;

import jutils.StringUtils;

import org.jfree.chart.annotations.XYAnnotation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;

/**
 * Draws arrow heads at the ends of a line annotation whose two endpoints are given in data
 * coordinates and converted to pixels before any geometry is done.
 */
public class ArrowAnnotation extends org.jfree.chart.annotations.AbstractXYAnnotation
{
  /**
   * Pixel distance between the endpoints below which no heads are drawn at all.
   */
  private static final double MIN_ARROW_LENGTH = 30;

  private final ChartDataModel context;
  private final ChartColorMgr colorMgr;
  private final ChartPlot coords;
  private final TwsChartAnnotation annotation;
  private final ChartMarkerState markerState;

  public ArrowAnnotation(TwsChartAnnotation annotation, ChartColorMgr colorMgr,
                         ChartDataModel context, ChartPlot coords,
                         ChartMarkerState markerState)
  {
    this.annotation = annotation;
    this.context = context;
    this.colorMgr = colorMgr;
    this.coords = coords;
    this.markerState = markerState;
  }

  @Override
  public void draw(Graphics2D g, XYPlot plot, Rectangle2D dataArea, ValueAxis domainAxis, ValueAxis rangeAxis, int rendererIndex, PlotRenderingInfo info)
  {
    StringUtils[] guards = ArrowPointerAnnotation.getGuards();
    double X1 = coords.toDomainPixel(annotation.getX1(), dataArea, plot);
    double X2 = coords.toDomainPixel(annotation.getX2(), dataArea, plot);
    double Y1 = coords.toRangePixel(annotation.getY1(), dataArea, plot);
    double Y2 = coords.toRangePixel(annotation.getY2(), dataArea, plot);
    // Pixel length of the segment; endpoints (0,0) and (30,40) give 50.
    double distance = Math.sqrt(Math.pow(X2 - X1, 2) + Math.pow(Y2 - Y1, 2));
    double yEnd = distance;
    double yStart = MIN_ARROW_LENGTH;
    if (guards == null)
    {
      // Too short to carry arrow heads
      if (distance < yStart)
      {
        return;
      }
      // From here the slope is taken between the endpoints' pixel Y values, not between distance
      // and the minimum length.
      yEnd = Y2;
      yStart = Y1;
    }

    // atan only returns angles in -pi/2..pi/2, so a segment drawn right to left needs the pi
    // correction below. Equal X values divide to plus or minus Infinity, giving a vertical angle;
    // a NaN cannot occur because equal points were rejected above.
    double phi = Math.atan((yEnd - yStart) / (X2 - X1));
    if (guards == null)
    {
      if (X1 > X2)
      {
        phi -= Math.PI;
      }
      drawArrow(g, X1, Y1, phi, ArrowEnd.P1.access(annotation));
      // The far end points back toward the near one, hence the half turn.
      drawArrow(g, X2, Y2, phi + Math.PI, ArrowEnd.P2.access(annotation));
    }

  }

  /**
   * Places one head with its tip at (x1, y1), rotated by phi. A null arrow means that end has no
   * head.
   */
  private void drawArrow(Graphics2D g, double x1, double y1, double phi, ChartArrow arrow)
  {
    StringUtils[] guards = ArrowPointerAnnotation.getGuards();

    if (arrow == null)
    {
      return;
    }

    Point2D.Double pt = new Point2D.Double(x1, y1);

    // Origin and angle are set before update(), and the left and right points are read only after
    // it.
    arrow.setOrigin(pt);
    arrow.setAngle(phi);
    arrow.update();

    ChartMarkerState state;
    // A temporary head wins over a selected one; otherwise the annotation's own marker state
    // applies.
    if (guards == null)
    {
      if (arrow.isTemporary())
      {
        state = ChartMarkerState.TEMPORARY;
      }
      else
      {
        boolean found = arrow.isSelected();
        state = found ? ChartMarkerState.SELECTED : markerState;
      }
    }
    else
    {
      state = (arrow.isTemporary()) ? ChartMarkerState.SELECTED : markerState;
    }

    g.setPaint(state.color(annotation, colorMgr, context));
    g.setStroke(state.stroke(annotation));

    ArrowType type = ArrowType.LINE;
    ArrowType arrowType = arrow.getType();
    if (guards == null)
    {
      if (type == arrowType)
      {
        // A LINE head is two open strokes from the tip; the return keeps it from also being filled
        // as a triangle.
        g.draw(new Line2D.Double(pt, arrow.getLeftPoint()));
        g.draw(new Line2D.Double(pt, arrow.getRightPoint()));
        if (guards == null)
        {
          return;
        }
      }
      type = ArrowType.SOLID;
      arrowType = arrow.getType();
    }
    if (type == arrowType)
    {
      //
      // Create a path for filling the arrow head
      //
      GeneralPath gpath = new GeneralPath();
      // The triangle runs tip, left point, right point; GeneralPath is fed floats here.
      gpath.moveTo((float)x1, (float)y1);
      gpath.lineTo((float)arrow.getLeftPoint().getX(), (float)arrow.getLeftPoint().getY());
      gpath.lineTo((float)arrow.getRightPoint().getX(), (float)arrow.getRightPoint().getY());
      gpath.closePath();

      if (guards == null)
      {
        // Temporary arrows are only outlined
        if (arrow.isTemporary())
        {
          g.draw(gpath);
          return;
        }
      }
      g.fill(gpath);

    }
  }

}
