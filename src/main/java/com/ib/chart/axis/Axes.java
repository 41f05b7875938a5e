/*
 * Static helpers for JFreeChart axes: they place tick labels, build labels with measured bounds,
 * draw highlighted labels with a pointer triangle, blank out overlapping category labels, refresh
 * auto ranges and build tick-unit ladders for volatility axes. Tick-label work flows from
 * calculateAnchorPoint, which turns a value or category plus the axis cursor into a screen point,
 * through createTickLabel, which measures the label text at that point, to drawHighlightLabel,
 * which fills a rounded box and a triangle before drawing the text. The anchor, length,
 * text-anchor and bounds helpers branch on the four RectangleEdge constants and return zeros, NaN
 * or null for any other edge. No state is kept between calls.
 */
package com.ib.chart.axis;

import com.ib.jolt.geom.Rectangles;
import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.Volatility.VolUnit;
import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.MoreCollections;
import com.ib.jolt.util.Sets;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.Set;

import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.CategoryAnchor;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPosition;
import org.jfree.chart.axis.CategoryTick;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.TickUnitSource;
import org.jfree.chart.axis.TickUnits;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.data.Range;
import org.jfree.text.TextBlock;
import org.jfree.text.TextUtilities;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.RectangleInsets;
import org.jfree.ui.TextAnchor;

/**
 * Common axis-related utilities.
 */
@DontObfuscate
public final class Axes {

    /** All axis locations. */
    public static final Set<AxisLocation> AXIS_LOCATIONS = Sets.asSet(
            AxisLocation.BOTTOM_OR_LEFT, AxisLocation.BOTTOM_OR_RIGHT,
            AxisLocation.TOP_OR_LEFT, AxisLocation.TOP_OR_RIGHT);

    /** @return anchor-point for a tick <code>label</code> on a {@link ValueAxis} */
    public static float[] calculateAnchorPoint(ValueAxis axis, double value, double cursor, Rectangle2D dataArea,
            RectangleEdge edge) {
        // Labels sit just outside the axis cursor: the inset on the side facing the data area plus
        // a fixed 2.0 gap is subtracted for TOP and LEFT and added for BOTTOM and RIGHT, while the
        // other coordinate is the value's screen position. For example, BOTTOM with cursor 300 and
        // a top inset of 2 gives y = 304.
        RectangleInsets insets = axis.getTickLabelInsets();
        double gap = 2.0;
        // Index 0 is x and index 1 is y; for an edge other than the four handled, both stay 0.
        float[] anchor = new float[2];
        if (edge == RectangleEdge.TOP) {
            anchor[0] = (float) axis.valueToJava2D(value, dataArea, edge);
            anchor[1] = (float) (cursor - insets.getBottom() - gap);
        } else if (edge == RectangleEdge.BOTTOM) {
            anchor[0] = (float) axis.valueToJava2D(value, dataArea, edge);
            anchor[1] = (float) (cursor + insets.getTop() + gap);
        } else if (edge == RectangleEdge.LEFT) {
            anchor[0] = (float) (cursor - insets.getLeft() - gap);
            anchor[1] = (float) axis.valueToJava2D(value, dataArea, edge);
        } else if (edge == RectangleEdge.RIGHT) {
            anchor[0] = (float) (cursor + insets.getRight() + gap);
            anchor[1] = (float) axis.valueToJava2D(value, dataArea, edge);
        }
        return anchor;
    }

    /** @return anchor-point for a tick <code>label</code> of a {@link CategoryAxis} */
    public static float[] calculateAnchorPoint(CategoryAxis axis, CategoryAnchor anchor, double cursor,
            Rectangle2D dataArea, RectangleEdge edge, int i, int count) {
        // Same placement as the ValueAxis overload, except that the coordinate along the axis
        // comes from category index i of count categories at the given CategoryAnchor.
        RectangleInsets insets = axis.getTickLabelInsets();
        double gap = 2.0;
        float[] labelAnchor = new float[2];
        if (edge == RectangleEdge.TOP) {
            labelAnchor[0] = (float) axis.getCategoryJava2DCoordinate(anchor, i, count, dataArea, edge);
            labelAnchor[1] = (float) (cursor - insets.getBottom() - gap);
        } else if (edge == RectangleEdge.BOTTOM) {
            labelAnchor[0] = (float) axis.getCategoryJava2DCoordinate(anchor, i, count, dataArea, edge);
            labelAnchor[1] = (float) (cursor + insets.getTop() + gap);
        } else if (edge == RectangleEdge.LEFT) {
            labelAnchor[0] = (float) (cursor - insets.getLeft() - gap);
            labelAnchor[1] = (float) axis.getCategoryJava2DCoordinate(anchor, i, count, dataArea, edge);
        } else if (edge == RectangleEdge.RIGHT) {
            labelAnchor[0] = (float) (cursor + insets.getRight() + gap);
            labelAnchor[1] = (float) axis.getCategoryJava2DCoordinate(anchor, i, count, dataArea, edge);
        }
        return labelAnchor;
    }

    /** @return new {@link TickLabel}, or <code>null</code> if out of range or without bounds */
    public static TickLabel createTickLabel(ValueAxis axis, Graphics2D g, double cursor, Rectangle2D dataArea,
            RectangleEdge edge, ColoredTick<Double> tick, TextAnchor anchor) {
        // Ticks outside the current axis range get no label, so callers must skip a null result.
        if (!axis.getRange().contains(tick.getValue())) {
            return null;
        }

        float[] anchorPoint = calculateAnchorPoint(axis, tick.getValue(), cursor, dataArea, edge);

        return createTickLabel(g, edge, tick, anchor, anchorPoint);
    }

    /** @return new {@link TickLabel}, or <code>null</code> if the label has no bounds */
    public static TickLabel createTickLabel(Graphics2D g, RectangleEdge edge, ColoredTick<?> tick,
            TextAnchor anchor, float[] anchorPoint) {
        // The text is measured unrotated (angle 0.0) at the anchor point, with the same TextAnchor
        // used for the text and for the rotation pivot; a null shape yields a null label.
        Shape temp = TextUtilities.calculateRotatedStringBounds(tick.getLabel(), g, anchorPoint[0],
                anchorPoint[1], anchor, 0.0, anchor);
        if (temp == null) {
            return null;
        }
        Rectangle2D bounds = temp.getBounds2D();
        // The screen value is the center of the bounds along the axis: center x on a horizontal
        // axis, center y on a vertical one; drawHighlightLabel passes it to createLabelTriangle as
        // the pointer position.
        @SuppressWarnings("SuspiciousNameCombination")
        double screenValue = RectangleEdge.isTopOrBottom(edge) ? bounds.getCenterX() : bounds.getCenterY();
        return new TickLabel(tick, bounds, screenValue, anchorPoint, anchor);
    }

    /**
     * Draw highlight label with triangle pointing to original tick location.
     * <p>
     * Note that this assumes the <code>dataArea</code> is bigger than the size of <code>label</code> on all
     * <code>edge</code>s. With this assumption, it works for both inverted and non-inverted axes (if not, it can't
     * point to the original tick location).
     */
    public static void drawHighlightLabel(Graphics2D g, Rectangle2D dataArea, RectangleEdge edge, TickLabel label) {
        // requires data area to be bigger than bounds on all edges
        double arc = g.getFontMetrics().getHeight() / 2.5; // round the corner edges

        // Background comes first: the rounded box and the pointer triangle share one paint, and
        // the text is drawn over them in the foreground paint, so reversing the order would hide
        // the text.
        g.setPaint(label.tick().getBackground());
        g.fill(Rectangles.round(label.bounds(), arc));
        g.fill(createLabelTriangle(edge, label.screenValue(), label.bounds(), dataArea));

        g.setPaint(label.tick().getForeground());
        // The text is drawn at the stored anchor point with angle 0, matching how createTickLabel
        // measured the bounds.
        TextUtilities.drawRotatedString(label.tick().getLabel(), g, label.anchorPoint()[0], label.anchorPoint()[1],
                label.anchor(), 0.0, label.anchor());
    }

    /**
     * @return the highlight triangle that points from the label to the original tick location
     */
    private static GeneralPath createLabelTriangle(RectangleEdge edge, double pointValue, Rectangle2D bounds,
            Rectangle2D dataArea) {
        // requires dataArea to be bigger than label bounds on all edges
        GeneralPath triangle = new GeneralPath();
        // The triangle's base lies on the side of the label bounds facing the data area and its
        // tip on the data area's own edge. dx is the tip-to-base distance divided by sqrt(3), the
        // half-base of an equilateral triangle; e.g. data area bottom 300 and label top 304 give
        // dx = -4 / 1.732 = -2.31, and the negative sign only swaps the two base corners.
        RectangleEdge labelEdge = RectangleEdge.opposite(edge);
        double labelValue = RectangleEdge.coordinate(bounds, labelEdge);
        double pointValue2 = RectangleEdge.coordinate(dataArea, edge);
        double dx = (pointValue2 - labelValue) / Math.sqrt(3.0);
        Point2D arrowPoint[] = new Point2D[3];
        if (RectangleEdge.isTopOrBottom(edge)) {
            // On a horizontal axis the base is centered halfway between the label center and
            // pointValue, so the triangle leans toward pointValue when the two differ; e.g. label
            // center 100 and pointValue 120 center the base at 110 while the tip sits at x = 120.
            double spread = bounds.getCenterX() / 2.0 + pointValue / 2.0;
            arrowPoint[0] = new Point2D.Double(pointValue, pointValue2);
            arrowPoint[1] = new Point2D.Double(spread - dx, labelValue);
            arrowPoint[2] = new Point2D.Double(spread + dx, labelValue);
        } else {
            // On a vertical axis the base is centered on the label's center y and the tip sits at
            // pointValue on the data area edge.
            double dy = bounds.getCenterY();
            arrowPoint[0] = new Point2D.Double(pointValue2, pointValue);
            arrowPoint[1] = new Point2D.Double(labelValue, dy - dx);
            arrowPoint[2] = new Point2D.Double(labelValue, dy + dx);
        }
        // The path runs tip, first base corner, second base corner and is closed so it can be
        // filled.
        triangle.moveTo(arrowPoint[0].getX(), arrowPoint[0].getY());
        triangle.lineTo(arrowPoint[1].getX(), arrowPoint[1].getY());
        triangle.lineTo(arrowPoint[2].getX(), arrowPoint[2].getY());
        triangle.closePath();
        return triangle;
    }

    /** @return length of the <code>area</code> along the <code>edge</code> */
    public static double length(Rectangle2D area, RectangleEdge edge) {
        // Horizontal edges measure width and vertical edges height; any other edge gives NaN.
        if (RectangleEdge.isTopOrBottom(edge)) {
            return area.getWidth();
        } else if (RectangleEdge.isLeftOrRight(edge)) {
            return area.getHeight();
        }
        return Double.NaN;
    }

    /** @return expected {@link TextAnchor} for cursor line tick labels */
    public static TextAnchor textAnchor(RectangleEdge edge) {
        // Each anchor is the text point nearest the data area, so the label grows away from the
        // axis; e.g. TOP labels extend upward from their bottom center. Any other edge gives null.
        if (edge == RectangleEdge.TOP) {
            return TextAnchor.BOTTOM_CENTER;
        } else if (edge == RectangleEdge.BOTTOM) {
            return TextAnchor.TOP_CENTER;
        } else if (edge == RectangleEdge.LEFT) {
            return TextAnchor.CENTER_RIGHT;
        } else if (edge == RectangleEdge.RIGHT) {
            return TextAnchor.CENTER_LEFT;
        }
        return null;
    }

    /**
     * @return bounds of the <code>label</code> when <code>state</code> initialized to state.reserveSpace(axis,
     *         dataArea, edge)
     */
    public static Rectangle2D getBounds(CategoryAxis axis, Graphics2D g, Rectangle2D dataArea, AxisState state,
            RectangleEdge edge, int i, int count, CategoryTick tick) {
        // Setting the category's tick font on g is a side effect that the text measurement at the
        // end relies on.
        Font font = axis.getTickLabelFont(tick.getCategory());
        g.setFont(font);
        CategoryLabelPosition position = axis.getCategoryLabelPositions().getLabelPosition(edge);

        // All four slot coordinates stay 0 for an edge other than the four handled.
        double x0 = 0.0;
        double x1 = 0.0;
        double y0 = 0.0;
        double y1 = 0.0;
        // Along the axis the slot spans the category's start to end; across it, TOP and LEFT slots
        // end at the cursor minus the position offset and reach state.getMax() further out, while
        // BOTTOM slots start at the cursor plus the offset. For example, BOTTOM with cursor 300,
        // offset 4 and max 20 gives y from 304 to 324.
        if (edge == RectangleEdge.TOP) {
            x0 = axis.getCategoryStart(i, count, dataArea, edge);
            x1 = axis.getCategoryEnd(i, count, dataArea, edge);
            y1 = state.getCursor() - axis.getCategoryLabelPositionOffset();
            y0 = y1 - state.getMax();
        } else if (edge == RectangleEdge.BOTTOM) {
            x0 = axis.getCategoryStart(i, count, dataArea, edge);
            x1 = axis.getCategoryEnd(i, count, dataArea, edge);
            y0 = state.getCursor() + axis.getCategoryLabelPositionOffset();
            y1 = y0 + state.getMax();
        } else if (edge == RectangleEdge.LEFT) {
            y0 = axis.getCategoryStart(i, count, dataArea, edge);
            y1 = axis.getCategoryEnd(i, count, dataArea, edge);
            x1 = state.getCursor() - axis.getCategoryLabelPositionOffset();
            x0 = x1 - state.getMax();
        } else if (edge == RectangleEdge.RIGHT) {
            y0 = axis.getCategoryStart(i, count, dataArea, edge);
            y1 = axis.getCategoryEnd(i, count, dataArea, edge);
            x0 = state.getCursor() + axis.getCategoryLabelPositionOffset();
            x1 = x0 - state.getMax();
        }
        // The label is pinned at the slot point picked by the position's category anchor, then
        // measured with the position's label anchor and angle, both pivoting on that same point.
        Point2D labelAnchor = RectangleAnchor.coordinates(
                new Rectangle2D.Double(x0, y0, x1 - x0, y1 - y0), position.getCategoryAnchor());
        return tick.getLabel().calculateBounds(g, (float) labelAnchor.getX(), (float) labelAnchor.getY(),
                position.getLabelAnchor(), (float) labelAnchor.getX(), (float) labelAnchor.getY(), position.getAngle())
                .getBounds2D();
    }

    /** Convert ticks to empty text blocks so that the remaining tick labels don't overlap */
    public static void removeOverlappingTicks(CategoryAxis axis, Graphics2D g, AxisState state, Rectangle2D dataArea,
            RectangleEdge edge, double labelSpace, List<CategoryTick> ticks) {
        // With zero or one tick nothing can overlap, so the list is left unchanged.
        int count = MoreCollections.size(ticks);
        if (count <= 1) {
            return;
        }

        // keep only every delta-th tick label (the middle one of each group), blank the others
        int i = 0;
        // Only the first tick's label is measured, and its width stands in for the width of every
        // label.
        CategoryTick tick0 = ticks.get(i);
        Rectangle2D bounds = getBounds(axis, g, dataArea, state, edge, i, count, tick0);
        double w = bounds.getWidth();
        // If that width fits in labelSpace, every label is kept.
        if (w <= labelSpace) {
            return;
        }
        // delta is how many label spaces one label needs; within each run of delta ticks only the
        // index where ii % delta == half keeps its text. For example, width 25 and labelSpace 10
        // give delta 3 and half 1, so ticks 1, 4, 7 and so on keep their labels.
        int delta = (int) Math.ceil(w / labelSpace);
        int half = delta / 2;
        int ii = 0;
        for (ListIterator<CategoryTick> iter = ticks.listIterator(); iter.hasNext(); ii++) {
            CategoryTick tick = iter.next();
            if (ii % delta != half) {
                // A blanked tick keeps its category, anchors and angle but gets an empty
                // TextBlock, so its position stays and only the text disappears; iter.set replaces
                // it in the caller's list, which must therefore support set.
                CategoryTick blank = new CategoryTick(tick.getCategory(), new TextBlock(), tick.getLabelAnchor(),
                        tick.getRotationAnchor(), tick.getAngle());
                iter.set(blank);
            }
        }
    }

    /**
     * Recalculate the range of an auto-ranging <code>axis</code> and reset it (notifying listeners) if it changed.
     */
    public static void autoAdjustRange(ValueAxis axis) {
        // A null axis or one without auto range is left untouched.
        if ((axis != null) && axis.isAutoRange()) {
            Range r1 = axis.getRange();
            // configure() recomputes the auto range; comparing the range before and after skips
            // setRange when nothing changed, and setRange(r2, false, true) keeps auto range on
            // while notifying listeners.
            axis.configure();
            Range r2 = axis.getRange();
            if (!Objects.equals(r1, r2)) {
                axis.setRange(r2, false, true);
            }
        }
    }

    /** @return a volatility range {@link TickUnitSource} for JFreeChart (to support unit change) */
    public static TickUnitSource createVolatilityTickUnits(VolUnit origUnit, VolUnit newUnit) {
        // conv is Volatility.convertUnit applied to 1.0 from origUnit to newUnit, and each step of
        // the fixed 1, 2.5, 5 ladder from 0.0001 to 500 is divided by it; with conv 100, for
        // instance, the step 1.0 becomes 0.01.
        double conv = Volatility.convertUnit(1.0, origUnit, newUnit);
        TickUnits units = new TickUnits();
        units.add(new NumberTickUnit(0.0001 / conv));
        units.add(new NumberTickUnit(0.00025 / conv));
        units.add(new NumberTickUnit(0.0005 / conv));
        units.add(new NumberTickUnit(0.001 / conv));
        units.add(new NumberTickUnit(0.0025 / conv));
        units.add(new NumberTickUnit(0.005 / conv));
        units.add(new NumberTickUnit(0.01 / conv));
        units.add(new NumberTickUnit(0.025 / conv));
        units.add(new NumberTickUnit(0.05 / conv));
        units.add(new NumberTickUnit(0.1 / conv));
        units.add(new NumberTickUnit(0.25 / conv));
        units.add(new NumberTickUnit(0.5 / conv));
        units.add(new NumberTickUnit(1.0 / conv));
        units.add(new NumberTickUnit(2.5 / conv));
        units.add(new NumberTickUnit(5.0 / conv));
        units.add(new NumberTickUnit(10.0 / conv));
        units.add(new NumberTickUnit(25.0 / conv));
        units.add(new NumberTickUnit(50.0 / conv));
        units.add(new NumberTickUnit(100.0 / conv));
        units.add(new NumberTickUnit(250.0 / conv));
        units.add(new NumberTickUnit(500.0 / conv));
        return units;
    }

    /**
     * Throwing here stops even reflective construction, so the class is used only through its
     * static members.
     */
    private Axes() {
        throw new AssertionError("no instances");
    }
}
