/*
 * Named action that selects the popup's primary item when performed, reading the item from the
 * popup at that moment rather than storing it.
 */
package veldaren.table;

import java.awt.event.ActionEvent;

class SelectPrimaryAction extends trader.action.WindowAction {

    final CashQuantityPopup popup;

    SelectPrimaryAction(final CashQuantityPopup popup, String name) {
        super(name);
        this.popup = popup;
    }

    @Override
    protected void perform(ActionEvent e) {
        popup.selectItem(popup.getPrimaryItem());
    }

}
