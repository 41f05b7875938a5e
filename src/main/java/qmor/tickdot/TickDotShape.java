/*
 * Each constant fills its own outline inside the box given by x, y, width and height. paint wraps
 * this in a copy of the graphics, so the antialiasing and colour changes never reach the caller's
 * context.
 */
package qmor.tickdot;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;

/**
 * Shape of a tick dot, painted into a box of the given size.
 */
public enum TickDotShape {
    ORB {
        @Override
        void draw(Graphics2D g, int x, int y, int width, int height) {
            g.fillOval(x, y, width, height);
        }
    },
    DIAMOND {
        @Override
        void draw(Graphics2D g, int x, int y, int width, int height) {
            // The diamond's corners are the midpoints of the box edges: with x=0, y=0, width=10
            // and height=8 they are (5,0), (10,4), (5,8) and (0,4).
            int cx = x + width / 2;
            int cy = y + height / 2;
            g.fillPolygon(new Polygon(new int[] {cx, x + width, cx, x}, new int[] {y, cy, y + height, cy}, 4));
        }
    },
    RIGHT_TRIANGLE {
        @Override
        void draw(Graphics2D g, int x, int y, int width, int height) {
            // The triangle points right: its left edge spans the full height and its tip sits at
            // the middle of the right edge.
            g.fillPolygon(new Polygon(new int[] {x, x + width, x}, new int[] {y, y + height / 2, y + height}, 3));
        }
    };

    abstract void draw(Graphics2D g, int x, int y, int width, int height);

    /** Paints the shape in the color; a null color uses the current one. */
    public void paint(Graphics g, Color color, int x, int y, int width, int height) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            if (color != null) {
                g2.setColor(color);
            }
            draw(g2, x, y, width, height);
        } finally {
            // Disposing in finally releases the copy even when draw throws.
            g2.dispose();
        }
    }
}
