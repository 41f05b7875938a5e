package scanner.sidecar.vehicle;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * Look of the panels that edit a filter.
 */
final class FilterEditPanel {

    private FilterEditPanel() {
    }

    /**
     * Paints the panel's background as a rounded box and, when an outline colour is given, a
     * rounded outline around it.
     */
    static class FilterEditPanelUI extends BasicPanelUI {
        private static final int ARC = 8;
        private final Color outline;

        FilterEditPanelUI(Color outline) {
            this.outline = outline;
        }

        @Override
        public void update(Graphics g, JComponent c) {
            // The rounded box replaces the plain rectangle an opaque panel would fill.
            if (c.isOpaque()) {
                Graphics2D g2 = (Graphics2D) g.create();
                try {
                    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                    g2.setColor(c.getParent() != null ? c.getParent().getBackground() : c.getBackground());
                    g2.fillRect(0, 0, c.getWidth(), c.getHeight());
                    g2.setColor(c.getBackground());
                    g2.fillRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1, ARC, ARC);
                    if (outline != null) {
                        g2.setColor(outline);
                        g2.drawRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1, ARC, ARC);
                    }
                }
                finally {
                    g2.dispose();
                }
            }
            paint(g, c);
        }
    }
}
