package portfolio;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

import jclient.popup.ContextMenu;

import trader.common.tag.Tags;

/**
 * The context menu of the portfolio main panel: it toggles the orders panel, and offers the
 * alternate models view where models are supported.
 */
class PortfolioContextMenu extends ContextMenu {

    final PortfolioMainPanel owner;
    private final JMenuItem ordersItem = new JMenuItem(Tags.ORDERS.getText());

    PortfolioContextMenu(PortfolioMainPanel owner) {
        this.owner = owner;
        ordersItem.addActionListener(e -> owner.onToggleOrdersPanel());
        addItem(ordersItem);
        if (PortfolioContext2.supportsModels()) {
            addItem(new JMenuItem(owner.getAltAction()));
        }
    }

    @Override
    protected void beforeShow(MouseEvent e) {
        super.beforeShow(e);
        ordersItem.setEnabled(owner.getCurrentPageType() != null);
    }
}
