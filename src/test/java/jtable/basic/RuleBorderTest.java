/*
 * Checks the borders a ColumnRenderer hands out for a run of cells by painting each into a 30 by
 * 12 white image and testing single pixels for red. The middle border draws rules along the top
 * and bottom only, with insets only there. The left border also closes the run with a line on the
 * left edge, and setLines picks which of the top and bottom rules are drawn. paint also checks
 * that painting leaves the caller's stroke on the Graphics.
 */
package jtable.basic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.junit.jupiter.api.Test;

/** The outline a run of cells gets: rules along top and bottom, a side line at the ends. */
class RuleBorderTest {

    /**
     * Small sizes keep the probe points plain: W / 2 = 15 is mid-width, H - 1 = 11 the bottom row,
     * H / 2 = 6 mid-height.
     */
    private static final int W = 30, H = 12;

    /** Paints the border on a white cell and returns the image. */
    private static BufferedImage paint(Border border, Stroke callerStroke) throws Exception {
        BufferedImage img = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            JLabel cell = new JLabel("x");
            cell.setSize(W, H);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, W, H);
            // The caller's stroke is set before painting; assertSame then shows the border put
            // back that exact Stroke object.
            g.setStroke(callerStroke);
            border.paintBorder(cell, g, 0, 0, W, H);
            assertSame(callerStroke, g.getStroke(), "the caller's line width is given back");
            g.dispose();
        });
        return img;
    }

    private static boolean red(BufferedImage img, int x, int y) {
        return img.getRGB(x, y) == Color.RED.getRGB();
    }

    @Test
    void middleCellGetsTopAndBottomRulesOnly() throws Exception {
        // The second argument shows up as the top and bottom insets, 2 here, with 0 at the sides.
        ColumnRenderer run = new ColumnRenderer(Color.RED, 2);
        Border middle = run.middleBorder();
        assertEquals(new Insets(2, 0, 2, 0), middle.getBorderInsets(new JLabel()));

        BufferedImage img = paint(middle, new BasicStroke(5));
        assertTrue(red(img, W / 2, 0), "top rule");
        assertTrue(red(img, W / 2, H - 1), "bottom rule");
        assertFalse(red(img, W / 2, H / 2), "inside stays clear");
        // Column 0 at mid-height stays white, unlike the left border below.
        assertFalse(red(img, 0, H / 2), "no side line in the middle of the run");

        BufferedImage first = paint(run.leftBorder(), new BasicStroke(1));
        assertTrue(red(first, 0, H / 2), "first cell closes the run on the left");
        // The left border draws no line at the right edge, x = 29.
        assertFalse(red(first, W - 1, H / 2));
    }

    @Test
    void rulesFollowTheChosenLines() throws Exception {
        ColumnRenderer run = new ColumnRenderer(Color.RED, 1);
        // The first argument controls the top rule and the second the bottom rule, as the two
        // paints show.
        run.setLines(false, true);
        BufferedImage bottomOnly = paint(run.middleBorder(), new BasicStroke(1));
        assertFalse(red(bottomOnly, W / 2, 0));
        assertTrue(red(bottomOnly, W / 2, H - 1));

        run.setLines(true, false);
        BufferedImage topOnly = paint(run.middleBorder(), new BasicStroke(1));
        assertTrue(red(topOnly, W / 2, 0));
        assertFalse(red(topOnly, W / 2, H - 1));
    }
}
