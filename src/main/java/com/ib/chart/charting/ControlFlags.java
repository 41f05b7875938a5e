package com.ib.chart.charting;

import com.ib.chart.charting.axis.RenderedLabelAxis;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.util.List;

import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.TickType;
import org.jfree.chart.axis.ValueTick;
import org.jfree.ui.RectangleEdge;

/**
 * Number axis that draws its tick marks itself and offers its label format and label anchors to a
 * separate label renderer. Subclasses choose the format and how the marks are painted.
 */
public abstract class ControlFlags extends NumberAxis implements RenderedLabelAxis {

  private static final long serialVersionUID = 1L;

  protected ControlFlags(String label) {
    super(label);
  }

  /** The format of the tick labels; the axis's override by default. */
  public NumberFormat getTickFormat() {
    return getNumberFormatOverride();
  }

  @Override
  public NumberFormat effectiveFormat() {
    return getTickFormat();
  }

  /** Paints a mark for every major tick of the axis. */
  public void drawTicks(Graphics2D g2, double cursor, Rectangle2D dataArea, RectangleEdge edge) {
    if (!isTickMarksVisible()) {
      return;
    }
    List<?> ticks = refreshTicks(g2, new AxisState(cursor), dataArea, edge);
    double outside = getTickMarkOutsideLength();
    double inside = getTickMarkInsideLength();
    g2.setStroke(getTickMarkStroke());
    g2.setPaint(getTickMarkPaint());
    for (Object o : ticks) {
      ValueTick tick = (ValueTick) o;
      if (!TickType.MAJOR.equals(tick.getTickType())) {
        continue;
      }
      Shape mark = tickMark(cursor, valueToJava2D(tick.getValue(), dataArea, edge), outside, inside, edge);
      if (mark != null) {
        g2.draw(mark);
      }
    }
  }

  /**
   * The line of a tick mark at the position along an axis drawn at the cursor: outside long away
   * from the data area and inside long into it. Null for an edge that is none of the four.
   */
  public static Shape tickMark(double cursor, double position, double outside, double inside, RectangleEdge edge) {
    if (edge == RectangleEdge.LEFT) {
      return new Line2D.Double(cursor - outside, position, cursor + inside, position);
    } else if (edge == RectangleEdge.RIGHT) {
      return new Line2D.Double(cursor + outside, position, cursor - inside, position);
    } else if (edge == RectangleEdge.TOP) {
      return new Line2D.Double(position, cursor - outside, position, cursor + inside);
    } else if (edge == RectangleEdge.BOTTOM) {
      return new Line2D.Double(position, cursor + outside, position, cursor - inside);
    }
    return null;
  }

  /** Draws the tick marks; the labels are drawn with the axis. */
  @Override
  public void draw(Graphics2D g2, double cursor, Rectangle2D plotArea, RectangleEdge edge) {
    drawTicks(g2, cursor, plotArea, edge);
  }

  @Override
  public float[] calculateAnchorPoint(ValueTick tick, double cursor, Rectangle2D dataArea,
      RectangleEdge edge) {
    return super.calculateAnchorPoint(tick, cursor, dataArea, edge);
  }
}
