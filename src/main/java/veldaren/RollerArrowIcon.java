package veldaren;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * A triangle pointing left or right, centred in an icon whose size the owner sets (e.g. to the
 * size of the button it is painted on).
 */
public class RollerArrowIcon implements Icon {

    private final boolean pointsRight;
    private int iconWidth;
    private int iconHeight;

    public RollerArrowIcon(boolean pointsRight, int width, int height) {
        this.pointsRight = pointsRight;
        this.iconWidth = width;
        this.iconHeight = height;
    }

    public boolean pointsRight() {
        return pointsRight;
    }

    public void setIconWidth(int width) {
        this.iconWidth = width;
    }

    public void setIconHeight(int height) {
        this.iconHeight = height;
    }

    @Override
    public int getIconWidth() {
        return iconWidth;
    }

    @Override
    public int getIconHeight() {
        return iconHeight;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        paintArrow(c, g, x, y, null, c == null ? Color.BLACK : c.getForeground());
    }

    /**
     * Paints the arrow in the color into the icon's box at x, y, less the insets (none when
     * null). The arrow is a third of the box's height tall, at least 4 pixels.
     */
    public void paintArrow(Component c, Graphics g, int x, int y, Insets insets, Color color) {
        Insets in = insets == null ? new Insets(0, 0, 0, 0) : insets;
        int w = iconWidth - in.left - in.right;
        int h = iconHeight - in.top - in.bottom;
        if (w <= 0 || h <= 0 || color == null) {
            return;
        }
        int half = Math.max(2, Math.min(h, w) / 6);
        int cx = x + in.left + w / 2;
        int cy = y + in.top + h / 2;
        Polygon arrow = new Polygon();
        if (pointsRight) {
            arrow.addPoint(cx - half / 2, cy - half);
            arrow.addPoint(cx + half / 2 + 1, cy);
            arrow.addPoint(cx - half / 2, cy + half);
        } else {
            arrow.addPoint(cx + half / 2, cy - half);
            arrow.addPoint(cx - half / 2 - 1, cy);
            arrow.addPoint(cx + half / 2, cy + half);
        }
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(color);
            g2.fillPolygon(arrow);
        } finally {
            g2.dispose();
        }
    }
}
