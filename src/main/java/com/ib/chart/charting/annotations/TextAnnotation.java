package com.ib.chart.charting.annotations;

import com.ib.chart.charting.ChartDataModel;
import com.ib.chart.charting.ChartMarkerState;
import com.ib.chart.charting.plot.ChartPlot;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import cybezo.settings.ChartColorMgr;

import belvalio.chart.TwsTextAnnotation;

import jutils.StringUtils;

import org.jfree.chart.annotations.XYAnnotation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;

/**
 * Draws a multi-line text box whose text block has its bottom-left corner at (X1, Y1), and writes
 * the box's top-right corner back in data units.
 */
public class TextAnnotation extends org.jfree.chart.annotations.AbstractXYAnnotation
{
  private static final int PADDING = 2;

  private final TwsTextAnnotation text;
  private final ChartDataModel context;
  private final ChartColorMgr colorMgr;
  private final ChartPlot coords;
  private final Rectangle2D bounds = new Rectangle2D.Double();
  private final ChartMarkerState markerState;
  private final Point2D position = new Point2D.Double();
  private final String[] lines;
  private final Rectangle2D[] lineBounds;
  private double boxPadding;

  public TextAnnotation(TwsTextAnnotation text, ChartColorMgr colorMgr, ChartDataModel context,
                        ChartPlot coords, ChartMarkerState markerState)
  {
    this.text = text;
    this.context = context;
    this.colorMgr = colorMgr;
    this.coords = coords;
    this.markerState = markerState;

    // Split once here, so layout uses the text as it was at construction. Trailing empty lines are
    // dropped; an empty text still gives one empty line.
    lines = this.text.getText().split("\n");
    lineBounds = new Rectangle2D[lines.length];
  }

  @Override
  public void draw(Graphics2D g, XYPlot plot, Rectangle2D dataArea, ValueAxis domainAxis, ValueAxis rangeAxis, int rendererIndex, PlotRenderingInfo info)
  {
    // layout fills bounds, position and lineBounds that the other three steps read. The background
    // goes first so border and text paint over it.
    layout(g, plot, dataArea);
    drawBackground(g);
    drawBorder(g);
    drawText(g);
  }

  private void layout(Graphics2D g, XYPlot plot, Rectangle2D dataArea)
  {
    double X1 = coords.toDomainPixel(text.getX1(), dataArea, plot);
    StringUtils[] guards = ArrowPointerAnnotation.getGuards();
    double Y1 = coords.toRangePixel(text.getY1(), dataArea, plot);

    g.setFont(text.getFont());
    FontMetrics fontMetrics = g.getFontMetrics();

    // h is the summed height of all lines, w1 the width of the widest one.
    double h = 0;
    double w1 = 0;
    for (int i = 0; i < lines.length; i++)
    {
      lineBounds[i] = fontMetrics.getStringBounds(lines[i], g);
      h += lineBounds[i].getHeight();
      if (guards != null)
      {
        break;
      }
      double w = lineBounds[i].getWidth();
      if (w > w1)
      {
        w1 = lineBounds[i].getWidth();
      }
    }

    // Box around all lines, padded by half the border width
    boxPadding = PADDING + Math.ceil(text.getLineWidth() / 2.0);
    // With line width 3, ceil(1.5) is 2 and boxPadding is 4, so the box starts 4 px left of X1 and
    // ends 4 px below Y1.
    bounds.setRect(X1 - boxPadding, Y1 - h - boxPadding, w1 + 2 * boxPadding, h + 2 * boxPadding);

    // Top of the text block, lifted by the max descent so that descenders of the last line end at
    // Y1.
    position.setLocation(X1, Y1 - h - fontMetrics.getMaxDescent());

    // Pixel corner converted back to data units, so it tracks zooming and scrolling.
    double X2 = coords.toDomainValue(bounds.getMaxX(), dataArea, plot);
    double Y2 = coords.toRangeValue(bounds.getMinY(), dataArea, plot);
    text.setTopRight(new Point2D.Double(X2, Y2));
  }

  private void drawBackground(Graphics2D g)
  {
    StringUtils[] guards = ArrowPointerAnnotation.getGuards();
    if (guards == null)
    {
      // A temporary box shows only its outline: no background and no text.
      if (markerState == ChartMarkerState.TEMPORARY)
      {
        return;
      }
    }
    if (text.getBackgroundColor() != null)
    {
      g.setPaint(markerState.color(text.getBackgroundColor(), colorMgr, context));
      g.fill(bounds);
    }
  }

  private void drawBorder(Graphics2D g)
  {
    StringUtils[] guards = ArrowPointerAnnotation.getGuards();
    if (guards == null)
    {
      // A hidden border is still drawn while the box is temporary, so the outline stays visible.
      if (!text.isBorderVisible())
      {
        if (markerState != ChartMarkerState.TEMPORARY)
        {
          return;
        }
      }
      g.setStroke(markerState.stroke(text));
      g.setPaint(markerState.color(text.getBorderColor(), colorMgr, context));
    }
    g.draw(bounds);
  }

  private void drawText(Graphics2D g)
  {
    StringUtils[] guards = ArrowPointerAnnotation.getGuards();
    if (guards == null)
    {
      if (markerState == ChartMarkerState.TEMPORARY)
      {
        return;
      }
      g.setPaint(markerState.color(text, colorMgr, context));
    }
    int x = (int)position.getX();
    double y = position.getY();

    for (int i = 0; i < lines.length; i++)
    {
      // drawString takes a baseline, so y is advanced by the line height before each line is
      // drawn.
      y += lineBounds[i].getHeight();
      g.drawString(lines[i], x, (int)y);
      if (guards != null)
      {
        break;
      }
    }
  }

}
