package jcolumn.spreadscanner;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A small square filled with one colour and outlined a shade darker, e.g. the colour a scanned
 * spread is drawn with in the chart.
 */
class ColorSwatchIcon implements Icon {
    private static final int SIZE = 10;

    private final Color color;

    ColorSwatchIcon(Color color) {
        this.color = color == null ? Color.GRAY : color;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        Color old = g.getColor();
        g.setColor(color);
        g.fillRect(x, y, SIZE, SIZE);
        g.setColor(color.darker());
        g.drawRect(x, y, SIZE - 1, SIZE - 1);
        g.setColor(old);
    }

    @Override
    public int getIconWidth() {
        return SIZE;
    }

    @Override
    public int getIconHeight() {
        return SIZE;
    }
}
