package portfolio.view;

import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicPopupMenuUI;

/**
 * The look of a portfolio action panel: the menu is only the anchor of its button overlay, so it
 * has no border and paints nothing of its own.
 */
class AwayConnectionListener extends BasicPopupMenuUI {

    final PortfolioActionPanel panel;

    AwayConnectionListener(PortfolioActionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void installDefaults() {
        super.installDefaults();
        popupMenu.setBorder(BorderFactory.createEmptyBorder());
        popupMenu.setOpaque(false);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // the overlay above the menu shows the buttons
    }
}
