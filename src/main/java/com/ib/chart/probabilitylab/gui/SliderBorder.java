/*
 * A Swing border for the callout panel. Its insets are the panel's padding. It draws the gray
 * outline from CalloutPanel.createPath with the thick stroke, then a handle circle at the middle
 * of the right edge with up and down arrows in the thin stroke, and finally restores the caller's
 * stroke.
 */
package com.ib.chart.probabilitylab.gui;

import feature.probabilitylab.ProbabilityLabColors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

import javax.swing.border.Border;

class SliderBorder implements Border {

    SliderBorder(CalloutPanel pnl) {
        this.pnl = pnl;
    }

    @Override
    public Insets getBorderInsets(Component c) {
        return CalloutPanel.getPadding();
    }

    @Override
    public boolean isBorderOpaque() {
        return true;
    }

    /**
     * Draws the outline.
     */
    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {

        Graphics2D g2 = (Graphics2D) g;
        Stroke prev = g2.getStroke();
        g2.setStroke(CalloutPanel.getThickStroke());
        GeneralPath b = CalloutPanel.createPath(x, y, w, h);

        g2.setColor(Color.GRAY);
        g2.draw(b);

        // handle circle
        g2.setColor(ProbabilityLabColors.SLIDER_HANDLE);
        // The handle is 10 px across, its right edge flush with x+w and its center at mid-height;
        // e.g. w=100 and h=60 put the oval's corner at (x+90, y+25).
        g2.fillOval(x + w - 10, y + (h / 2) - 5, 10, 10);

        // draw arrows
        g2.setStroke(CalloutPanel.getThinStroke());
        // The shaft runs along the handle's center column x+w-5, from 14 px below to 14 px above
        // mid-height. Each triangle has its base at 14 px, spanning x+w-9 to x+w-1, and its tip at
        // 22 px from the middle.
        g2.drawLine(x + w - 5, y + (h / 2) + 14, x + w - 5, y + (h / 2) - 14);
        g2.fillPolygon(new Polygon(new int[]{x + w - 5, x + w - 9, x + w - 1},
                new int[]{y + (h / 2) + 22, y + (h / 2) + 14, y + (h / 2) + 14}, 3));
        g2.fillPolygon(new Polygon(new int[]{x + w - 5, x + w - 9, x + w - 1},
                new int[]{y + (h / 2) - 22, y + (h / 2) - 14, y + (h / 2) - 14}, 3));

        g2.setStroke(prev);
    }

    final CalloutPanel pnl;
}
