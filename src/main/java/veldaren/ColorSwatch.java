/*
 * Paints a fixed-size rounded square in one color with a darker outline; the width and height
 * getters give Swing its size.
 */
package veldaren;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * A small filled square of one color, used as a status marker in cells and legends.
 */
public class ColorSwatch implements Icon {

    private final int width;
    private final int height;
    private final Color color;

    public ColorSwatch(int width, int height, Color color) {
        this.width = width;
        this.height = height;
        this.color = color;
    }

    public Color getColor() {
        return color;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // A copy keeps the hint and colors set here off the caller's Graphics; the finally block
        // disposes it.
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(color);
            g2.fillRoundRect(x, y, width, height, 3, 3);
            g2.setColor(color.darker());
            // drawRoundRect covers one pixel more than its size, so for a 10x10 swatch the border
            // lands on pixels 0 to 9, matching the fill.
            g2.drawRoundRect(x, y, width - 1, height - 1, 3, 3);
        } finally {
            g2.dispose();
        }
    }

    @Override
    public int getIconWidth() {
        return width;
    }

    @Override
    public int getIconHeight() {
        return height;
    }
}
