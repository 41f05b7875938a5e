/*
 * Draws a filled circle centred at fixed java2D coordinates, ignoring both axes, and registers the
 * circle as an entity carrying the annotation's tooltip and URL.
 */
package com.ib.chart.renderer;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.annotations.AbstractXYAnnotation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;

/**
 * A filled circle at a fixed screen (java2D) position of the plot.
 */
class BallAnnotation extends AbstractXYAnnotation {

  private final double x;
  private final double y;
  private final double radius;
  private final Paint paint;

  BallAnnotation(double x, double y, double radius, Paint paint) {
    this.x = x;
    this.y = y;
    this.radius = radius;
    this.paint = paint;
  }

  @Override
  public void draw(Graphics2D g2, XYPlot plot, Rectangle2D dataArea, ValueAxis domainAxis, ValueAxis rangeAxis,
      int rendererIndex, PlotRenderingInfo info) {
    // A null paint or a NaN centre draws nothing and adds no entity.
    if (paint == null || Double.isNaN(x) || Double.isNaN(y)) {
      return;
    }
    // The box starts one radius left of and above the centre: centre (50, 20) with radius 4 gives
    // a box at (46, 16), 8 wide and high.
    Ellipse2D ball = new Ellipse2D.Double(x - radius, y - radius, 2 * radius, 2 * radius);
    // The previous paint is put back so later drawing is unaffected.
    Paint saved = g2.getPaint();
    g2.setPaint(paint);
    g2.fill(ball);
    g2.setPaint(saved);
    addEntity(info, ball, rendererIndex, getToolTipText(), getURL());
  }
}
