package feature.optionseries;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The look of a series tab in the compact tab style: the expiry's label in one line, in the tab's
 * text colour, with a small margin and no blade shape.
 */
class OrderRow extends ComponentUI {

    private static final Insets MARGIN = new Insets(2, 6, 2, 6);

    private final SeriesTabComponent tab;

    OrderRow(SeriesTabComponent tab) {
        this.tab = tab;
    }

    private String text() {
        return tab.owner == null ? "" : ExpiryTabBar.getModel(tab.owner).getLabel(tab.getIndex());
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        if (c.isOpaque()) {
            g.setColor(c.getBackground());
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
        }
        String text = text();
        FontMetrics fm = c.getFontMetrics(c.getFont());
        g.setFont(c.getFont());
        g.setColor(tab.getTextColor());
        int y = (c.getHeight() - fm.getHeight()) / 2 + fm.getAscent();
        g.drawString(text, MARGIN.left, y);
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        FontMetrics fm = c.getFontMetrics(c.getFont());
        return new Dimension(fm.stringWidth(text()) + MARGIN.left + MARGIN.right, fm.getHeight() + MARGIN.top + MARGIN.bottom);
    }
}
