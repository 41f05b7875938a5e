/*
 * Draws registered balls as plot annotations at one pixel x position. Each draw first removes the
 * annotations from the previous call. If the argument lies inside the data area, it adds one
 * BallAnnotation per ball, with y converted from the ball's value through the plot's range axis.
 * Balls persist until clear(), while annotations are rebuilt on every draw.
 */
package com.ib.chart.renderer;

import com.ib.jolt.geom.Rectangles;
import com.ib.jolt.util.DontObfuscate;

import java.awt.Paint;
import java.awt.geom.Rectangle2D;
import java.util.LinkedList;
import java.util.List;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.RectangleEdge;

@DontObfuscate
public class BallDrawer
{
  private final List<Ball> balls = new LinkedList<>();
  private final List<BallAnnotation> annotations = new LinkedList<>();
  private final XYPlot plot;

  public BallDrawer(XYPlot plot)
  {
    this.plot = plot;
  }

  public void add(Ball ball) {
    this.balls.add(ball);
  }

  public void draw(Rectangle2D dataAreaClip, double argument) {
    for (BallAnnotation annotation : this.annotations) {
      this.plot.removeAnnotation(annotation);
    }
    this.annotations.clear();

    // Containment is tested at the area's vertical centre, so only the argument's x position
    // matters; NaN hides all balls.
    boolean outside = ((Double.isNaN(argument)) || (!Rectangles.contains(dataAreaClip, argument, dataAreaClip.getCenterY())));

    if (!outside) {
      ValueAxis xAxis = this.plot.getRangeAxis();
      if (xAxis != null) {
        RectangleEdge xAxisLocation = this.plot.getRangeAxisEdge();

        for (Ball ball : this.balls) {
          double y = xAxis.valueToJava2D(ball.getValue(), dataAreaClip, xAxisLocation);
          BallAnnotation annotation = new BallAnnotation(argument, y, ball.getRadius(), ball.getPaint());
          this.annotations.add(annotation);
          this.plot.addAnnotation(annotation);
        }
      }
    }
  }

  /**
   * Removes only the balls; annotations already on the plot stay until the next draw.
   */
  public void clear() {
    this.balls.clear();
  }

  /**
   * A ball at a range value, with its radius in pixels and its fill.
   */
  public static class Ball {
    private final double value;
    private final double radius;
    private final Paint paint;

    public Ball(double value, double radius, Paint paint) {
      this.value = value;
      this.radius = radius;
      this.paint = paint;
    }

    public double getValue() {
      return value;
    }

    public double getRadius() {
      return radius;
    }

    public Paint getPaint() {
      return paint;
    }
  }
}
