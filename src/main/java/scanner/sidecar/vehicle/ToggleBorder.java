package scanner.sidecar.vehicle;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.SwingUtilities;
import javax.swing.border.AbstractBorder;

import veldaren.sidecar.SidecarToggle;

import jutils.ColorPalette;

/**
 * Border of a column's filter row: a line along the top that leaves a gap under the toggle that
 * opened the row, so the row reads as hanging from the toggle.
 */
@SuppressWarnings("serial")
class ToggleBorder extends AbstractBorder {
    final SidecarToggle toggle;

    ToggleBorder(SidecarToggle toggle) {
        this.toggle = toggle;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        g.setColor(ColorPalette.BORDER);
        int gapStart = -1;
        int gapEnd = -1;
        if (toggle.isShowing() && c.isShowing()) {
            java.awt.Point p = SwingUtilities.convertPoint(toggle.getParent(), toggle.getLocation(), c);
            gapStart = p.x;
            gapEnd = p.x + toggle.getWidth();
        }
        if (gapStart > x && gapEnd < x + width) {
            g.drawLine(x, y, gapStart, y);
            g.drawLine(gapEnd, y, x + width - 1, y);
        }
        else {
            g.drawLine(x, y, x + width - 1, y);
        }
    }

    @Override
    public Insets getBorderInsets(Component c) {
        return new Insets(1, 0, 0, 0);
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        insets.set(1, 0, 0, 0);
        return insets;
    }
}
