package pelbetec;

import javax.swing.JMenuItem;

/** Keeps the advanced order management item up to date: shown only while the feature is offered. */
class AdvancedOrderItemHandler extends MenuItemHandler {

    AdvancedOrderItemHandler(BaseMenuWindow owner, JMenuItem item) {
        super(owner, item);
    }

    @Override
    public boolean shouldShow() {
        return ShowAdvancedOrderManagement.isMenuItemVisible();
    }
}
