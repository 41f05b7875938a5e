/*
 * Swing calls paintBorder on each repaint of the component, while layout reads the insets through
 * either getBorderInsets form; both forms give the same 2-pixel top and bottom and 6-pixel side
 * margins.
 */
package trader.extendedentry;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.AbstractBorder;

/** One-pixel rounded outline of the panel's classic-look buttons, in the given colour. */
class ParentPredicate extends AbstractBorder {
    private static final int ARC = 6;
    private final Color color;

    ParentPredicate(Color color) {
        this.color = color;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // Drawing on a copy keeps the antialiasing hint and colour out of the caller's Graphics;
        // the finally frees the copy even if drawing throws.
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(c.isEnabled() ? color : color.brighter());
            // Subtracting one keeps the stroke inside the bounds: a 40-pixel-wide button gets an
            // outline from x to x+39.
            g2.drawRoundRect(x, y, width - 1, height - 1, ARC, ARC);
        } finally {
            g2.dispose();
        }
    }

    @Override
    public Insets getBorderInsets(Component c) {
        return new Insets(2, 6, 2, 6);
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        insets.set(2, 6, 2, 6);
        return insets;
    }
}
