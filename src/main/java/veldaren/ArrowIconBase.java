package veldaren;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * A downward arrow sized to a font, e.g. the arrow of a combo box. Subclasses give the color and
 * the font size.
 */
public abstract class ArrowIconBase implements Icon {

    protected abstract Color getArrowColor();

    protected abstract int getArrowFontSize();

    /** The arrow's width: about two thirds of the font size, at least 6. */
    private int arrowWidth() {
        return Math.max(6, getArrowFontSize() * 2 / 3);
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        int w = arrowWidth();
        int h = (w + 1) / 2;
        int top = y + (getIconHeight() - h) / 2;
        Polygon arrow = new Polygon();
        arrow.addPoint(x, top);
        arrow.addPoint(x + w, top);
        arrow.addPoint(x + w / 2, top + h);
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(getArrowColor());
            g2.fillPolygon(arrow);
        } finally {
            g2.dispose();
        }
    }

    @Override
    public int getIconWidth() {
        return arrowWidth();
    }

    @Override
    public int getIconHeight() {
        return Math.max(arrowWidth(), getArrowFontSize());
    }
}
