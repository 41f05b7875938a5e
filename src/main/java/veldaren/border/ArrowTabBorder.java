/*
 * Paints a left-edge strip of fixed thickness in one colour, then cuts a triangle out of it in the
 * component's background colour, so the strip shows a left-pointing notch. Only the left inset is
 * non-zero.
 */
package veldaren.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

import jutils.StringUtils;

public class ArrowTabBorder extends AbstractBorder {

    private final int thickness;
    private final Color color;

    public ArrowTabBorder(int thickness, Color color) {

        this.thickness = thickness;
        this.color = color;
    }

    @Override
    public Insets getBorderInsets(Component c) {

        return new Insets(0, this.thickness, 0, 0);
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {

        // Fills the caller's Insets in place and zeroes the other three sides, matching the
        // one-argument overload.
        insets.left = thickness;
        insets.top = insets.bottom = insets.right = 0;
        return insets;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {

        Color oldColor = g.getColor();

        g.setColor(color);
        g.fillRect(x, y, thickness, h);
        g.setColor(c.getBackground());
        // Cut an arrow shape out of the strip using the component background
        int xs[] = new int[3], ys[] = new int[3];
        StringUtils[] state = EdgeLineBorder.getState();

        // The triangle joins the strip's top-right corner, its left-edge midpoint and its
        // bottom-right corner; with h = 20 the tip is at (x, y + 10).
        xs[0] = x + thickness;
        ys[0] = y;
        xs[1] = x;
        ys[1] = y + h / 2;
        xs[2] = x + thickness;
        ys[2] = y + h;
        g.fillPolygon(xs, ys, 3);
        g.setColor(oldColor);

        if (state != null) {

            StringUtils.setMode(StringUtils.getMode());
        }

    }

}
