package trader.common;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jclient.Contract2;

/**
 * The action of a selector button, named by the selector's exchange: it shows or hides the
 * selector's depth and tells the book.
 */
class ItemAction extends AbstractAction {
    final OrderRecordsPanel panel;
    final Contract2 contract;
    final ItemList item;

    ItemAction(OrderRecordsPanel panel, Contract2 contract, ItemList item) {
        super(item.getExchange());
        this.panel = panel;
        this.contract = contract;
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        item.setEnabled(!item.isEnabled());
        panel.publishDepth();
        PanelOwner.refresh(panel.owner);
    }
}
