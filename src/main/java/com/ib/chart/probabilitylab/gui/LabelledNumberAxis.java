/*
 * Draws the axis with two label rows: option ticks built from the chart's calculation points, and
 * hedge ticks built from hedge points in the accent color. Both tick lists are cached and rebuilt
 * only when they are missing or the host reports its ticks are stale. Hedge labels reuse the
 * anchors recorded for the option labels, so the two rows are paired by position, not by value.
 */
package com.ib.chart.probabilitylab.gui;

import feature.probabilitylab.ProbabilityColors;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jfree.chart.axis.AxisSpace;
import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.TickType;
import org.jfree.chart.axis.ValueTick;
import org.jfree.chart.plot.Plot;
import org.jfree.text.TextUtilities;
import org.jfree.ui.RectangleEdge;

/**
 * Number axis that draws a second row of tick labels below the standard
 * tick labels.
 */
final class LabelledNumberAxis extends NumberAxis {

	/**
	 * These are the cached option-row and hedge-row tick lists; both stay null until the first
	 * draw.
	 */
	private List<ValueTick> ticks, labelTicks;
	final ProbabilityChart host;
	
  
    LabelledNumberAxis(ProbabilityChart chart, String label) {
      super(label);
      host = chart;
    }
  
    @Override
    public AxisSpace reserveSpace(Graphics2D g2, Plot plot, Rectangle2D plotArea, RectangleEdge edge, AxisSpace space) {
      AxisSpace result = super.reserveSpace(g2, plot, plotArea, edge, space);
      // One label-font size of height is added to the bottom for the extra row, whichever edge the
      // axis is on.
      result.setBottom(result.getBottom() + getLabelFont().getSize());
      return result;
    }
  
    @Override
    protected AxisState drawTickMarksAndLabels(Graphics2D g2, double cursor, Rectangle2D plotArea, Rectangle2D dataArea, RectangleEdge edge) {
  
      AxisState result = new AxisState(cursor);
  
      if (isAxisLineVisible()) {
        drawAxisLine(g2, cursor, dataArea, edge);
      }
  
      double outsideTickLength = getTickMarkOutsideLength();
      double insideTickLength = getTickMarkInsideLength();
      
      // The incoming color is saved so it can be restored after the hedge labels are painted in
      // the accent color.
      Color labelPaint = g2.getColor();
      
      Font labelFont = getTickLabelFont();
      // Ticks are rebuilt when none exist yet or the host says they are out of date; the strategy
      // gets the last calculation point, or null if there are none, plus the point count.
      if (ticks == null || !host.areTicksCurrent()) {
        ticks = TickLabelStrategy.OPTION_TICKS.buildTicks(this
        									, ProbabilityChart.getModel(host)
        									, ProbabilityChart.getCalcPoints(host)
        									, g2
        									, dataArea
        									, edge
                          , ProbabilityChart.getCalcPoints(host).isEmpty() ? null : ProbabilityChart.getCalcPoints(host).get(ProbabilityChart.getCalcPoints(host).size() - 1)
        									, ProbabilityChart.getCalcPoints(host).size());
      }
      //Standard NumberAxis logic
      result.setTicks(ticks);
      g2.setFont(labelFont);
      // Each drawn label's anchor is stored here in draw order; nothing is stored while tick
      // labels are hidden.
      List<float[]> tickLabelData = new ArrayList<>();
      for (ValueTick tick : ticks) {
        if (isTickLabelsVisible()) {
          g2.setPaint(getTickLabelPaint());
          float[] anchorPoint = calculateAnchorPoint(tick, cursor, dataArea, edge);
          tickLabelData.add(anchorPoint);
          // Option labels are drawn 15 pixels below their anchor, which leaves the anchor itself
          // free for the hedge label.
          TextUtilities.drawRotatedString(tick.getText(), g2, anchorPoint[0], anchorPoint[1] + 15f, tick.getTextAnchor(), tick.getAngle(), tick.getRotationAnchor());
        }
  
        boolean hasTicks = isTickMarksVisible();
        // Tick marks are drawn only for major ticks; minor ticks get labels only.
        if (hasTicks && tick.getTickType().equals(TickType.MAJOR)) {
          float x = (float) valueToJava2D(tick.getValue(), dataArea, edge);
          Shape mark = null;
          g2.setStroke(getTickMarkStroke());
          g2.setPaint(getTickMarkPaint());
  
          // On vertical edges the converted value is a y coordinate, so it takes the second slot
          // of each point.
          if (edge == RectangleEdge.LEFT) {
            mark = new Line2D.Double(cursor - outsideTickLength, x, cursor + insideTickLength, x);
          } else if (edge == RectangleEdge.RIGHT) {
            mark = new Line2D.Double(cursor + outsideTickLength, x, cursor - insideTickLength, x);
          } else if (edge == RectangleEdge.TOP) {
            mark = new Line2D.Double(x, cursor - outsideTickLength, x, cursor + insideTickLength);
          } else if (edge == RectangleEdge.BOTTOM) {
            mark = new Line2D.Double(x, cursor + outsideTickLength, x, cursor - insideTickLength);
          }
  
          g2.draw(mark);
        }
      }
      
      if (labelTicks == null || !host.areTicksCurrent()) {
        // Hedge ticks follow the same caching rule as option ticks, but are built from the hedge
        // points and the last hedge point.
        labelTicks = TickLabelStrategy.HEDGE_TICKS.buildTicks(this
        									, ProbabilityChart.getModel(host)
        									, ProbabilityChart.getHedgePoints(host)
        									, g2
        									, dataArea
        									, edge
                          , ProbabilityChart.getHedgePoints(host).isEmpty() ? null : ProbabilityChart.getHedgePoints(host).get(ProbabilityChart.getHedgePoints(host).size() - 1)
        									, ProbabilityChart.getCalcPoints(host).size());
      }
      // Hedge labels use a font one point smaller than the tick label font; for example, a
      // 12-point font gives 11.
      Font sizedLabelFont = labelFont.deriveFont((float) (labelFont.getSize() - 1));
      g2.setFont(sizedLabelFont);
      Iterator<float[]> paintMarks = tickLabelData.iterator();
      // Hedge ticks are matched to stored anchors in order, and the loop stops once the anchors
      // run out; with labels hidden no anchors exist, so no hedge label is drawn.
      for (ValueTick tick : labelTicks) {
        if (!paintMarks.hasNext()) {
          break;
        }
        if (isTickLabelsVisible()) {
          g2.setPaint(getTickLabelPaint());
          // setColor replaces the paint just set, so hedge labels always appear in the accent
          // color.
          g2.setColor(ProbabilityColors.ACCENT_COLOR);
          float[] data = paintMarks.next();
          TextUtilities.drawRotatedString(tick.getText(), g2, data[0], data[1], tick.getTextAnchor(), tick.getAngle(), tick.getRotationAnchor());
        }
      }
      //Reset color for labels
      g2.setColor(labelPaint);
      // The cursor advance is measured from the hedge labels only; on a bottom edge 15 pixels are
      // added for the shifted option row, so a maximum height of 12 moves the cursor down 27.
      double used = 0.0;
      if (isTickLabelsVisible()) {
        if (edge == RectangleEdge.LEFT) {
          double maxW = findMaximumTickLabelWidth(labelTicks, g2, plotArea, isVerticalTickLabels());
          result.cursorLeft(used + maxW);
        } else if (edge == RectangleEdge.RIGHT) {
          double maxW = findMaximumTickLabelWidth(labelTicks, g2, plotArea, isVerticalTickLabels());
          result.cursorRight(maxW);
        } else if (edge == RectangleEdge.TOP) {
          double maxH = findMaximumTickLabelHeight(labelTicks, g2, plotArea, isVerticalTickLabels());
          result.cursorUp(maxH);
        } else if (edge == RectangleEdge.BOTTOM) {
          double maxH = findMaximumTickLabelHeight(labelTicks, g2, plotArea, isVerticalTickLabels());
          result.cursorDown(maxH + 15);
        }
      }
  
      return result;
    }
  
  }
