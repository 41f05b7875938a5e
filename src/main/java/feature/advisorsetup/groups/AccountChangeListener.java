package feature.advisorsetup.groups;

import jalrotor.AccountButtonBar;

import pelbetec.selection.SelectionContext;

/**
 * Button bar that lays out the account cells of the group and profile dialog; the cells offer no
 * actions, so a selection is ignored.
 */
class AccountChangeListener extends AccountButtonBar {

    @Override
    protected void onSelection(SelectionContext context) {
        // the dialog's account cells carry no selection actions
    }
}
