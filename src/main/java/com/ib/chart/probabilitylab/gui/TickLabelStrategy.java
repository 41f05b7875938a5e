package com.ib.chart.probabilitylab.gui;

import feature.probabilitylab.calc.CalcPoint;
import feature.probabilitylab.calc.RangeProbability;
import feature.probabilitylab.model.PriceModel;
import feature.probabilitylab.model.ProbabilityModel;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jutils.SafeDecimalFormat;
import jutils.StringUtils;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTick;
import org.jfree.chart.axis.ValueTick;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;

/**
 * Builds axis ticks for a series of points, blanking labels that would overlap.
 */
public abstract class TickLabelStrategy<T> {
  /**
   * Shared percent pattern, also used by ProbabilityNumberFormat. The % suffix multiplies by 100,
   * so 0.1234 prints as "12.34%".
   */
  public static final DecimalFormat PERCENT_FORMAT = new SafeDecimalFormat("###.##%");
  public static final TickLabelStrategy<CalcPoint> OPTION_TICKS = new DestinationTreeModel();
  public static final TickLabelStrategy<RangeProbability> HEDGE_TICKS = new PercentTickLabelStrategy();

  protected abstract double getValue(T item);
  protected abstract double getLow(T item);
  protected abstract double getOffset(T item);
  protected abstract double getSize(T item);
  protected abstract boolean isVisible(T calcPoint);
  protected abstract String formatLabel(PriceModel model, double price);
  protected abstract int getFontSizeDelta();

  /**
   * Builds one tick per point, plus a closing tick at the far end of the last point. Labels that
   * would overlap a neighbouring label are left empty.
   */
  public List<ValueTick> buildTicks(NumberAxis axis, ProbabilityModel model, Collection<T> points,
      Graphics2D g2, Rectangle2D area, RectangleEdge edge, T lastPoint, int lastPointIndex) {
    List<ValueTick> ticks = new ArrayList<ValueTick>();

    NumberFormat format = axis.getNumberFormatOverride();
    PriceModel priceModel = model == null ? null : model.getPriceModel();

    // subclasses may change the tick label font size
    Font font = axis.getTickLabelFont();
    int delta = getFontSizeDelta();
    if (delta != 0) {
      // The float sum selects the size overload of deriveFont, since the int overload sets the
      // style. A delta of -1 on a 12pt font gives 11pt.
      font = font.deriveFont(font.getSize() + (float) delta);
    }
    FontMetrics fontMetrics = g2.getFontMetrics(font);

    // right edge of the last label shown, used to skip overlapping labels
    float lastX = -1;

    T previousPoint = null;
    int pointIndex = 0;
    float lastPointLeftEdge = Float.POSITIVE_INFINITY;
    if (lastPoint != null) {
      int labelWidth = labelWidth(fontMetrics, formatValue(format, priceModel, getValue(lastPoint)));
      float lastPointX;

      // When lastPointIndex equals the number of points, the last point is measured at its far end
      // (low + size). Otherwise it is measured at its low edge.
      if (lastPointIndex == points.size()) {
        lastPointX = (float) axis.valueToJava2D(getLow(lastPoint) + getSize(lastPoint), area, edge);
      } else {
        lastPointX = (float) axis.valueToJava2D(getLow(lastPoint), area, edge);
      }

      // Integer division halves the width, so a 25 pixel label gives 12. With no lastPoint this
      // stays unbounded, and the fit test below then checks only against the previous label.
      lastPointLeftEdge = lastPointX - labelWidth / 2;
    }

    for (T point : points) {
      // pointIndex is 1-based.
      pointIndex++;

      String label = formatValue(format, priceModel, getValue(point));
      float x = (float) axis.valueToJava2D(getLow(point), area, edge);
      int labelWidth = labelWidth(fontMetrics, label);

      // apart from the first label and the one after the last point, only visible points get a label
      boolean shouldShowLabel;
      // Point 1 and point lastPointIndex + 1 skip the visibility test. Every other hidden point
      // gets an empty label.
      if (pointIndex != 1 && pointIndex != lastPointIndex + 1 && !isVisible(point)) {
        shouldShowLabel = false;
      } else if (x + labelWidth / 2 < lastPointLeftEdge && x - labelWidth / 2 > lastX) {
        // fits between the previous label and the last point's label
        shouldShowLabel = true;
      } else {
        // Only point lastPointIndex + 1 keeps its label when it does not fit.
        shouldShowLabel = pointIndex == lastPointIndex + 1;
      }

      // Hidden labels still add a tick with an empty string, so there is always one tick per
      // point.
      NumberTick tick = new NumberTick(Double.valueOf(getValue(point)),
          shouldShowLabel ? label : "", TextAnchor.TOP_CENTER, TextAnchor.BOTTOM_CENTER, 0.0);

      if (shouldShowLabel) {
        // Only shown labels move the right edge used by later overlap tests.
        lastX = x + labelWidth / 2;
      }
      ticks.add(tick);
      previousPoint = point;
    }
    // pointIndex is now points.size() + 1, the 1-based position of the closing tick.
    pointIndex++;

    // An empty collection gets no closing tick.
    if (previousPoint == null) {
      return ticks;
    }

    // closing tick at the far end of the last point, labelled only if it doesn't overlap
    if (pointIndex <= lastPointIndex + 1) {
      // The label value adds the offset, while the position uses low + size.
      double topValue = getValue(previousPoint) + getOffset(previousPoint);
      double topCoord = getLow(previousPoint) + getSize(previousPoint);
      String label = formatValue(format, priceModel, topValue);
      float x = (float) axis.valueToJava2D(topCoord, area, edge);
      int labelWidth = labelWidth(fontMetrics, label);

      // This label is not tested against lastPointLeftEdge. It is forced when the closing tick
      // directly follows the last point.
      boolean showLabel = x - labelWidth / 2 > lastX || lastPointIndex + 1 == pointIndex;

      NumberTick tick = new NumberTick(Double.valueOf(topValue), showLabel ? label : "",
          TextAnchor.TOP_CENTER, TextAnchor.BOTTOM_CENTER, 0.0);

      ticks.add(tick);
    }

    return ticks;
  }

  protected int labelWidth(FontMetrics fontMetrics, String label) {
    // A 3 pixel allowance keeps a gap between labels that would otherwise touch.
    return fontMetrics.stringWidth(label) + 3;
  }

  /**
   * Order of precedence: the price model's own formatting, then the generic number format when the
   * axis has no override, then the override.
   */
  protected String formatValue(NumberFormat format, PriceModel priceModel, double value) {
    String label;
    if (priceModel != null) {
      label = formatLabel(priceModel, value);
    } else if (format == null) {
      label = StringUtils.formatNumber(value);
    } else {
      label = format.format(value);
    }
    return label;
  }
}
