/*
 * Fills the panel's background as an antialiased rounded rectangle in its background color, then
 * lets JPanel paint its children and border on top.
 */
package veldaren;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * A panel whose background is drawn with rounded corners of the given radius.
 */
public class RoundedPanel extends JPanel {

    private final int radius;

    public RoundedPanel(int radius) {
        this.radius = radius;
        // Because the panel is not opaque, super.paintComponent does not fill the full rectangle
        // over the rounded shape, and the parent shows in the corners.
        setOpaque(false);
    }

    public int getRadius() {
        return radius;
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(getBackground());
            // Width and height less one keep the curve inside the bounds. The arc arguments are
            // diameters, so a radius of 8 gives arcs of 16.
            g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, radius * 2, radius * 2);
        } finally {
            g2.dispose();
        }
        super.paintComponent(g);
    }
}
