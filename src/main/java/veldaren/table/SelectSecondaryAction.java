/*
 * Named action that selects the popup's secondary item when performed, reading the item from the
 * popup at that moment rather than storing it.
 */
package veldaren.table;

import java.awt.event.ActionEvent;

class SelectSecondaryAction extends trader.action.WindowAction {

    final CashQuantityPopup popup;

    SelectSecondaryAction(final CashQuantityPopup popup, String name) {
        super(name);
        this.popup = popup;
    }

    @Override
    protected void perform(ActionEvent e) {
        popup.selectItem(popup.getSecondaryItem());
    }

}
