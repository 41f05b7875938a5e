/*
 * Draws a CustomTicksHighlightingAxis, whose horizontal ticks come from an overridden
 * getCustomHorizontalTicks, onto a transparent 300 by 60 image, then checks the returned axis
 * state and which pixel columns were painted. The data area covers only x 0..100 of the 300 wide
 * plot area, so a tick value past 100 lies outside it. The axis line is hidden, so any painted
 * pixel comes from a tick mark or label.
 */
package com.ib.chart.axis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.List;

import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.NumberTick;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;
import org.junit.jupiter.api.Test;

/** A time axis drawing the ticks its view supplies: marks and labels only inside the data area, space kept for them. */
class CustomTicksHighlightingAxisTest {

    private final BufferedImage image = new BufferedImage(300, 60, BufferedImage.TYPE_INT_ARGB);
    private final Rectangle2D area = new Rectangle2D.Double(0, 0, 100, 20);

    private static NumberTick tick(double v) {
        return new NumberTick(v, "1Y", TextAnchor.TOP_CENTER, TextAnchor.TOP_CENTER, 0.0);
    }

    /**
     * Range 0..100 over the 100 px data area gives one pixel per value unit; drawing starts with
     * the cursor at 20 on the bottom edge.
     */
    private AxisState draw(List<NumberTick> ticks) {
        CustomTicksHighlightingAxis axis = new CustomTicksHighlightingAxis() {
            @Override public List<NumberTick> getCustomHorizontalTicks() { return ticks; }
        };
        axis.setRange(0, 100);
        axis.setAxisLineVisible(false);
        axis.setTickLabelPaint(Color.BLACK);
        axis.setTickMarkPaint(Color.BLACK);
        Graphics2D g = image.createGraphics();
        try {
            return axis.draw(g, 20, new Rectangle2D.Double(0, 0, 300, 60), area, RectangleEdge.BOTTOM, null);
        } finally {
            g.dispose();
        }
    }

    /**
     * A pixel counts as painted when its ARGB value is not 0, fully transparent; columns x0
     * through x1 - 1 are scanned over the full height.
     */
    private boolean paintedBetween(int x0, int x1) {
        for (int x = x0; x < x1; x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if (image.getRGB(x, y) != 0) return true;
            }
        }
        return false;
    }

    @Test
    void theSuppliedTicksAreDrawnAndTheirLabelsGetSpace() {
        AxisState state = draw(List.of(tick(50)));
        assertEquals(List.of(50.0), state.getTicks().stream().map(t -> ((NumberTick) t).getValue()).toList());
        // The tick at 50 sits at x 50, and the scanned columns 40..60 leave room for its centred
        // label.
        assertTrue(paintedBetween(40, 61));
        // Drawing labels on the bottom edge moves the cursor down past its starting 20.
        assertTrue(state.getCursor() > 20, "the cursor moves below the labels");
    }

    @Test
    void aTickOutsideTheDataAreaGetsNoMarkOrLabel() {
        // 180 maps to x 180, inside the image but past the 100 px data area.
        draw(List.of(tick(180)));
        assertFalse(paintedBetween(101, 300));
    }
}
