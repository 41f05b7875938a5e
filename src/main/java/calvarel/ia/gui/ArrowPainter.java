package calvarel.ia.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;

/**
 * Paints a filled down arrow. Its size follows the font: the arrow is half the font's height wide,
 * and half as high as it is wide; the modern look draws it a little smaller.
 */
public class ArrowPainter {

    private static final int MIN_WIDTH = 6;

    private final ComponentFactoryIf factory;

    public ArrowPainter(ComponentFactoryIf factory) {
        this.factory = factory;
    }

    /** Width of the arrow for text in the font. */
    public int getWidth(Font font) {
        int size = font == null ? 12 : font.getSize();
        int width = Math.max(MIN_WIDTH, size / 2 + 1);
        if (isModern()) {
            width = Math.max(MIN_WIDTH, width - 2);
        }
        // An odd width keeps the tip on a pixel.
        return width | 1;
    }

    public int getHeight(Font font) {
        return (getWidth(font) + 1) / 2;
    }

    /** Paints the arrow centered in the box. */
    public void paint(Graphics g, int x, int y, int boxWidth, int boxHeight, int arrowWidth, Color color) {
        int arrowHeight = (arrowWidth + 1) / 2;
        int left = x + (boxWidth - arrowWidth) / 2;
        int top = y + (boxHeight - arrowHeight) / 2;
        Polygon p = new Polygon();
        p.addPoint(left, top);
        p.addPoint(left + arrowWidth, top);
        p.addPoint(left + arrowWidth / 2, top + arrowHeight);

        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(color);
            g2.fillPolygon(p);
        } finally {
            g2.dispose();
        }
    }

    private boolean isModern() {
        return factory instanceof calvarel.ia.GuiToolsIf && ((calvarel.ia.GuiToolsIf) factory).isModernUI();
    }
}
