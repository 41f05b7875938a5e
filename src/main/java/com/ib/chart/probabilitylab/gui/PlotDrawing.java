package com.ib.chart.probabilitylab.gui;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

import trader.common.ComponentUtils;

/**
 * Helper class that draws lines and markers on the plot
 *
 */
public class PlotDrawing {

    /**
     * Draws a horizontal line along the top edge of {@code plotArea}.
     */
    static void drawTopLine(Graphics2D g2, Rectangle2D plotArea) {

        // The line starts 1.5 pixels in from the left and ends 1 pixel short of the right edge.
        // Coordinates are truncated to int.
        g2.drawLine(
                (int) (plotArea.getX() + 1.5),
                (int) plotArea.getY(),
                (int) (plotArea.getWidth() + plotArea.getX() - 1.),
                (int) plotArea.getY());
    }

    /**
     * Draws a dot centered horizontally on the top edge of {@code plotArea}
     */
    static void drawMarkerDot(Graphics2D g2, Rectangle2D plotArea) {

        // The radius is width / 8 clamped to [3, 5]. For example, width 32 gives radius 4, an
        // 8-pixel dot, and width 100 gives radius 5.
        double w = Math.min(5, Math.max(3, plotArea.getWidth() / 8));

        // Antialiasing is switched on only for the dot. The previous hints are restored
        // afterwards.
        RenderingHints hints = g2.getRenderingHints();
        g2.setRenderingHints(ComponentUtils.antialiasHints());

        g2.fillOval(
                (int) (plotArea.getX() + (plotArea.getWidth() - (w * 2)) / 2),
                (int) (plotArea.getY() - w),
                (int) (w * 2),
                (int) (w * 2));

        g2.setRenderingHints(hints);
    }
}
