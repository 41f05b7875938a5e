/*
 * Paints a column header's filter toggle as a small triangle. The toggle's on state picks whether
 * it points down or right, its expanded state picks filled or outlined, and whether it is enabled
 * picks the colour. installUI clears the button's own background, so only the arrow shows over the
 * header.
 */
package scanner.sidecar.vehicle;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

import veldaren.sidecar.SidecarToggle;

import jutils.ColorPalette;

/**
 * Look of a column header's filter toggle: an arrow that points down while the filter row is
 * open and right while it is closed, filled while the column's filter is applied.
 */
class ToggleUI extends BasicButtonUI {
    private static final int ARROW = 7;
    final SortableColumnHeader owner;
    final SidecarToggle toggle;

    ToggleUI(SortableColumnHeader owner, SidecarToggle toggle) {
        this.owner = owner;
        this.toggle = toggle;
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        ((AbstractButton) c).setContentAreaFilled(false);
        ((AbstractButton) c).setFocusPainted(false);
        c.setOpaque(false);
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        Dimension size = super.getPreferredSize(c);
        // Keeps room for at least twice the arrow size, 14 by 14 pixels, even when the basic UI
        // computes less.
        return new Dimension(Math.max(size.width, ARROW * 2), Math.max(size.height, ARROW * 2));
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // Paints on a copy of the graphics, disposed in finally, so the antialiasing hint and
        // colour do not leak into the caller's painting.
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            int cx = c.getWidth() / 2;
            int cy = c.getHeight() / 2;
            // With ARROW 7, half is 3 and half / 2 is 1; on a 14 by 14 button the down arrow is
            // (4,6), (10,6), (7,10).
            int half = ARROW / 2;
            Polygon arrow = new Polygon();
            if (toggle.isOn()) {
                arrow.addPoint(cx - half, cy - half / 2);
                arrow.addPoint(cx + half, cy - half / 2);
                arrow.addPoint(cx, cy + half);
            }
            else {
                arrow.addPoint(cx - half / 2, cy - half);
                arrow.addPoint(cx + half, cy);
                arrow.addPoint(cx - half / 2, cy + half);
            }
            g2.setColor(c.isEnabled() ? ColorPalette.foreground : ColorPalette.BORDER);
            if (toggle.isExpanded()) {
                g2.fill(arrow);
            }
            else {
                g2.draw(arrow);
            }
        }
        finally {
            g2.dispose();
        }
    }
}
