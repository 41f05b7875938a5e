package jcolumn;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.UIManager;

import feature.ui.OverlayPainter;

/**
 * Draws the overlay of a contract cell: a translucent wash of the selection colour with a
 * border, so the cell reads as a button while the mouse is on it.
 */
class ContractOverlayPainter implements OverlayPainter {

    private static final float ALPHA = 0.25f;

    @Override
    public void paint(Graphics2D g, JComponent owner, Rectangle bounds) {
        if (g == null || bounds == null || bounds.isEmpty()) {
            return;
        }
        Color color = UIManager.getColor("Table.selectionBackground");
        if (color == null) {
            color = owner != null ? owner.getForeground() : Color.GRAY;
        }
        Composite old = g.getComposite();
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, ALPHA));
        g.setColor(color);
        g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
        g.setComposite(old);
        g.drawRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);
    }
}
