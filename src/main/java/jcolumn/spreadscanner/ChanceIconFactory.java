package jcolumn.spreadscanner;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Draws the chance of a spread as a small bar beside the cell's text: the filled part of the
 * bar is the chance, given as a fraction (0 to 1) or as a percentage (above 1, up to 100).
 */
class ChanceIconFactory {
    private static final int WIDTH = 24;
    private static final Color FILL = new Color(0x3C, 0x8D, 0xDC);
    private static final Color TRACK = new Color(0xD8, 0xD8, 0xD8);

    /** The bar for the chance, as tall as the label's font; an unknown chance gives no bar. */
    Icon createIcon(JLabel label, double chance) {
        if (Double.isNaN(chance) || chance < 0 || chance == Double.MAX_VALUE) {
            return null;
        }
        double fraction = chance > 1 ? Math.min(chance, 100) / 100 : chance;
        int height = Math.max(4, label.getFontMetrics(label.getFont()).getAscent() / 2);
        return new ChanceIcon(fraction, height);
    }

    private static final class ChanceIcon implements Icon {
        private final double fraction;
        private final int height;

        ChanceIcon(double fraction, int height) {
            this.fraction = fraction;
            this.height = height;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(TRACK);
            g.fillRect(x, y, WIDTH, height);
            g.setColor(FILL);
            g.fillRect(x, y, (int) Math.round(WIDTH * fraction), height);
        }

        @Override
        public int getIconWidth() {
            return WIDTH;
        }

        @Override
        public int getIconHeight() {
            return height;
        }
    }
}
