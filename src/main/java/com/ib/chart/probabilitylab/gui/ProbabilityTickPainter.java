/*
 * Paints the probability axis's marks in two passes. First, when tick marks are visible, it draws
 * a mark for each major tick the axis computes at the cursor. Then, in the accent color, it draws
 * a mark at each level from ProbabilityLevels that lies inside the axis range. The highest
 * in-range level is tracked in that second pass and, when tick labels are visible, labelled with
 * the format and anchor point of the RenderedLabelAxis.
 */
package com.ib.chart.probabilitylab.gui;

import com.ib.chart.charting.ControlFlags;
import com.ib.chart.charting.axis.RenderedLabelAxis;
import com.ib.chart.charting.axis.TickPainter;

import feature.probabilitylab.ProbabilityColors;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.util.List;

import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.NumberTick;
import org.jfree.chart.axis.TickType;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.axis.ValueTick;
import org.jfree.text.TextUtilities;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;

/**
 * Paints the marks of the probability axis: a mark for every major tick, and a longer accent mark
 * at the probability of each price range. The highest of these is labelled in the axis's format.
 */
class ProbabilityTickPainter implements TickPainter {

  final ValueAxis axis;
  final RenderedLabelAxis labels;
  final ProbabilityLevels levels;

  ProbabilityTickPainter(ValueAxis axis, RenderedLabelAxis labels, ProbabilityLevels levels) {
    this.axis = axis;
    this.labels = labels;
    this.levels = levels;
  }

  @Override
  public void paint(Graphics2D g2, double cursor, Rectangle2D dataArea, RectangleEdge edge) {
    double outside = axis.getTickMarkOutsideLength();
    double inside = axis.getTickMarkInsideLength();
    if (axis.isTickMarksVisible()) {
      g2.setStroke(axis.getTickMarkStroke());
      g2.setPaint(axis.getTickMarkPaint());
      // refreshTicks recomputes the ticks for this area and edge from a fresh AxisState at the
      // cursor; minor ticks get no mark.
      List<?> ticks = axis.refreshTicks(g2, new AxisState(cursor), dataArea, edge);
      for (Object o : ticks) {
        ValueTick tick = (ValueTick) o;
        if (TickType.MAJOR.equals(tick.getTickType())) {
          draw(g2, ControlFlags.tickMark(cursor, axis.valueToJava2D(tick.getValue(), dataArea, edge), outside, inside, edge));
        }
      }
    }

    // NaN means no in-range level has been seen yet; levels 0.2, 0.5 and 0.3, all in range, leave
    // 0.5 here.
    double highest = Double.NaN;
    // The stroke is the tick-mark stroke only when tick marks are visible; otherwise the graphics'
    // current stroke is used.
    g2.setPaint(ProbabilityColors.ACCENT_COLOR);
    for (Double level : levels.levels()) {
      double value = level.doubleValue();
      // A level outside the axis range gets no mark and cannot become the labelled one.
      if (!axis.getRange().contains(value)) {
        continue;
      }
      // Level marks reach twice as far out as the tick marks, so they stand out.
      draw(g2, ControlFlags.tickMark(cursor, axis.valueToJava2D(value, dataArea, edge), 2 * outside, inside, edge));
      if (Double.isNaN(highest) || value > highest) {
        highest = value;
      }
    }
    if (!Double.isNaN(highest) && axis.isTickLabelsVisible()) {
      NumberFormat format = labels.effectiveFormat();
      // Without a format the label is the plain double text, such as "0.5".
      String text = format == null ? String.valueOf(highest) : format.format(highest);
      // The tick is built only to place the label and carry its anchors; angle 0 keeps the text
      // unrotated.
      ValueTick tick = new NumberTick(Double.valueOf(highest), text, TextAnchor.CENTER_LEFT, TextAnchor.CENTER_LEFT, 0.0);
      float[] anchor = labels.calculateAnchorPoint(tick, cursor, dataArea, edge);
      g2.setFont(axis.getTickLabelFont());
      TextUtilities.drawRotatedString(text, g2, anchor[0], anchor[1], tick.getTextAnchor(), tick.getAngle(), tick.getRotationAnchor());
    }
  }

  /**
   * A null mark shape is skipped instead of drawn.
   */
  private static void draw(Graphics2D g2, Shape mark) {
    if (mark != null) {
      g2.draw(mark);
    }
  }
}
