/*
 * Checks Axes.createTickLabel, which places a colored highlight label beside a cursor line on a
 * given axis edge, and Axes.autoAdjustRange, which re-fits an axis's auto range to its data. The
 * label cases share one small graphics context, a 200 by 100 data area and one axis reset to
 * 0..100 before each label. The range case makes that same axis the range axis of an XY plot, so
 * the axis has data to fit.
 */
package com.ib.chart.axis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleEdge;
import org.junit.jupiter.api.Test;

/** Where a highlighted axis puts its value labels, and how a scrolled axis re-fits its auto range. */
class AxesHighlightLabelTest {

    private final Graphics2D g = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB).createGraphics();
    private final Rectangle2D area = new Rectangle2D.Double(0, 0, 200, 100);
    private final NumberAxis axis = new NumberAxis();

    /**
     * The range is reset on every call so screen positions are fixed; the label text "12.5" is
     * constant and need not match the value.
     */
    private TickLabel label(double value, RectangleEdge edge, double cursor) {
        axis.setRange(0, 100);
        return Axes.createTickLabel(axis, g, cursor, area, edge, new ColoredTick<>(value, "12.5", Color.WHITE, Color.RED), Axes.textAnchor(edge));
    }

    @Test
    void aLabelSitsOutsideTheCursorLineAtItsValue() {
        TickLabel right = label(25, RectangleEdge.RIGHT, 200);
        // The anchor x is expected at the cursor, 200, plus the axis's right tick label inset plus
        // 2 pixels.
        assertEquals(200 + axis.getTickLabelInsets().getRight() + 2, right.anchorPoint()[0], 1e-6);
        assertTrue(right.bounds().getMinX() >= 200, "drawn right of the cursor");
        // On a vertical edge the area height is 100 and screen y grows downward, so value 25 of
        // 0..100 lands at 100 - 25 = 75.
        assertEquals(75, right.screenValue(), 1.0, "value 25 of 0..100 is three quarters down");

        TickLabel top = label(50, RectangleEdge.TOP, 0);
        assertTrue(top.bounds().getMaxY() <= 0, "drawn above the cursor");
        // On a horizontal edge the width is 200, so value 50, halfway along 0..100, lands at x
        // 100.
        assertEquals(100, top.screenValue(), 1.0);

        TickLabel left = label(50, RectangleEdge.LEFT, 0);
        assertTrue(left.bounds().getMaxX() <= 0, "drawn left of the cursor");
        // 150 is outside 0..100, so createTickLabel returns null rather than a clipped label.
        assertNull(label(150, RectangleEdge.RIGHT, 200), "a value off the axis gets no label");
    }

    @Test
    void autoRangeIsResetAndAnnouncedOnlyWhenTheDataMoved() {
        XYSeries series = new XYSeries("s");
        series.add(1, 10);
        series.add(2, 20);
        XYPlot plot = new XYPlot(new XYSeriesCollection(series), new NumberAxis(), axis, null);
        List<Object> changes = new ArrayList<>();
        axis.addChangeListener(e -> changes.add(e));
        Axes.autoAdjustRange(axis);
        assertTrue(changes.isEmpty(), "nothing moved");
        // Adding without notification changes the data but sends no change event, so the axis is
        // not re-fitted on its own; only autoAdjustRange can pick up the 500.
        series.add(3, 500, false); // the plot is not told, as while a chart scrolls
        changes.clear();
        Axes.autoAdjustRange(axis);
        assertTrue(axis.getUpperBound() >= 500);
        assertTrue(axis.isAutoRange());
        // Exactly one change event is fired once the fitted range differs, while the earlier call
        // on unchanged data fired none.
        assertEquals(1, changes.size());
        assertTrue(plot.getRangeAxis() == axis, "the plot owns the axis it fits");
    }
}
