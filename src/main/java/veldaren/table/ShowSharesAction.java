/*
 * Action that selects the owner's shares item when performed; it is the shares counterpart of the
 * dollars action and carries no extra checks.
 */
package veldaren.table;

import java.awt.event.ActionEvent;

import trader.action.WindowAction;

class ShowSharesAction extends WindowAction {

    final SharesAndDollarQuantityTogglePopup owner;

    ShowSharesAction(final SharesAndDollarQuantityTogglePopup owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    protected void perform(ActionEvent e) {
        owner.selectItem(owner.getSharesItem());
    }

}
