package pelbetec;

import javax.swing.JMenuItem;

/** Keeps the account view item up to date. */
class AccountViewItemHandler extends MenuItemHandler {

    AccountViewItemHandler(BaseMenuWindow owner, JMenuItem item) {
        super(owner, item);
    }
}
