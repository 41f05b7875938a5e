package pelbetec;

import javax.swing.JMenuItem;

/** Keeps the arbitrage meter item up to date: shown only while the meter is offered. */
class ArbitrageItemHandler extends MenuItemHandler {

    ArbitrageItemHandler(BaseMenuWindow owner, JMenuItem item) {
        super(owner, item);
    }

    @Override
    public boolean shouldShow() {
        return ShowArbitrageMeterAction.isAvailable();
    }
}
