package feature.advisorsetup.groups;

import jalrotor.AccountButtonBar;

import pelbetec.selection.SelectionContext;

/**
 * Button bar used only to lay out the account rows of the group dialog's lists. Its buttons are
 * never shown there, so a selection has nothing to act on.
 */
class EmptyAccountButtonBar extends AccountButtonBar {

    @Override
    protected void onSelection(SelectionContext context) {
        // rows of the account lists carry no selection actions
    }
}
