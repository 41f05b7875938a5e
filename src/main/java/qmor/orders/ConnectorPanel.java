/*
 * Paints the connector as a two-pixel outline and a filled triangle, both in the border colour,
 * with an optional icon centred over the whole component. The direction sets the layout: DOWN puts
 * the outline at the top and the arrow tip on the bottom edge, and UP does the reverse. Each
 * setter repaints at once.
 */
package qmor.orders;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JComponent;

import trader.common.Icons;

/**
 * The connector drawn in the anchor's popup layer between the anchor and its popup: a frame
 * around the anchor's part with an arrow toward the popup, below or above the anchor.
 */
class ConnectorPanel extends JComponent {
    private static final long serialVersionUID = 1L;

    /**
     * Half the arrow's base and its full height, in pixels; the outline leaves this strip free for
     * the arrow.
     */
    private static final int ARROW = 6;

    private final Color borderColor;
    private AdditionalParametersDialog.ConnectorDirection direction = AdditionalParametersDialog.ConnectorDirection.DOWN;
    private Icon icon;

    ConnectorPanel(Color borderColor) {
        // A null colour falls back to grey, so painting always has a colour to set.
        this.borderColor = borderColor != null ? borderColor : Color.GRAY;
        setOpaque(false);
    }

    void setDirection(AdditionalParametersDialog.ConnectorDirection direction) {
        // Null resets the direction to DOWN, which is also the starting direction.
        this.direction = direction == null ? AdditionalParametersDialog.ConnectorDirection.DOWN : direction;
        repaint();
    }

    AdditionalParametersDialog.ConnectorDirection getDirection() {
        return direction;
    }

    void setIcon(Icons icon) {
        this.icon = icon == null ? null : icon.getIcon();
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Draws on a copy of the graphics so the stroke and hints set here stay off the caller's
        // graphics; the copy is disposed in finally.
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            int w = getWidth();
            int h = getHeight();
            g2.setColor(borderColor);
            g2.setStroke(new BasicStroke(2f));
            int middle = w / 2;
            Polygon arrow = new Polygon();
            if (direction == AdditionalParametersDialog.ConnectorDirection.DOWN) {
                // the frame sits on top, the arrow points down to the popup
                g2.drawRect(1, 1, w - 2, Math.max(0, h - ARROW - 2));
                // With w = 40 and h = 30 the arrow is the triangle (14,24), (26,24), (20,30).
                arrow.addPoint(middle - ARROW, h - ARROW);
                arrow.addPoint(middle + ARROW, h - ARROW);
                arrow.addPoint(middle, h);
            } else {
                // The outline starts ARROW pixels lower, leaving the top strip for the arrow,
                // whose tip is at y = 0.
                g2.drawRect(1, ARROW + 1, w - 2, Math.max(0, h - ARROW - 2));
                arrow.addPoint(middle - ARROW, ARROW);
                arrow.addPoint(middle + ARROW, ARROW);
                arrow.addPoint(middle, 0);
            }
            g2.fillPolygon(arrow);
            if (icon != null) {
                int x = (w - icon.getIconWidth()) / 2;
                int y = (h - icon.getIconHeight()) / 2;
                icon.paintIcon(this, g2, x, y);
            }
        } finally {
            g2.dispose();
        }
    }
}
