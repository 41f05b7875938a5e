/*
 * Action named after the base currency that selects the owner's dollars item; when the owner puts
 * cash first, it first marks the cash quantity notice as not shown.
 */
package veldaren.table;

import java.awt.event.ActionEvent;

import feature.messages.Messages;

import trader.action.WindowAction;

class ShowDollarsAction extends WindowAction {

    final SharesAndDollarQuantityTogglePopup owner;

    ShowDollarsAction(final SharesAndDollarQuantityTogglePopup owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    protected void perform(ActionEvent e) {
        if (owner.isCashFirst())
            Messages.CASH_QUANTITY_NOTICE.setShown(false);
        owner.selectItem(owner.getDollarsItem());
    }

}
