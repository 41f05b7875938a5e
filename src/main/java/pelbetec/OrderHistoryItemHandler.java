package pelbetec;

import javax.swing.JMenuItem;

/** Keeps the order history item up to date: enabled only while the session may trade. */
class OrderHistoryItemHandler extends MenuItemHandler {

    OrderHistoryItemHandler(BaseMenuWindow owner, JMenuItem item) {
        super(owner, item);
    }

    @Override
    protected boolean allows() {
        return owner.client().permissions().isTradingEnabled();
    }
}
